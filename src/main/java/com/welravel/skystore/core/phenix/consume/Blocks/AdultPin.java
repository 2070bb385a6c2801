/*
 * Posts an adult-PIN sync request as one block in a chained flow. It stores the returned content,
 * then signals success or failure through the listeners inherited from BaseBlock. Each run builds
 * a new request from the module-supplied URL, request queue and parental-PIN post factory. An
 * unauthorized error is handed to the authentication error handler along with the same request
 * object and the same callbacks; any other error ends the block as failed. getResult only holds a
 * value once the success listener has fired.
 */
package com.welravel.skystore.core.phenix.consume.Blocks;

import com.welravel.skystore.core.controller.error.AuthenticationErrorHandler;
import com.welravel.skystore.core.module.model.AuthenticationErrorHandlerModule;
import com.welravel.skystore.core.module.model.request.PostRequestFactoryModule;
import com.welravel.skystore.core.module.model.request.RequestQueueModule;
import com.welravel.skystore.core.module.model.url.SkyUrlProviderModule;
import com.welravel.skystore.models.user.pin.AdultPinContent;
import com.welravel.skystore.models.user.pin.AdultPinDto;
import com.welravel.skystore.models.user.pin.AdultPinSyncBody;
import com.welravel.skystore.services.platform.user.pin.PostAdultPinSync;

public class AdultPin extends BaseBlock {
    /**
     * The body given at construction is reused unchanged for every call to run.
     */
    private final AdultPinSyncBody adultPinSyncBody;
    /**
     * Stays null until a success response arrives; the completion listener reads it through
     * getResult.
     */
    private AdultPinContent result;

    public AdultPin(AdultPinSyncBody adultPinSyncBody){
        this.adultPinSyncBody = adultPinSyncBody;
    }

    private void onGetAdultPinError() {
        this.endOnFail(this);
    }

    private void onGetAdultPinSuccess(AdultPinDto response) {
        // The content is stored before endOnSuccess so that a listener reacting to completion can
        // already read getResult.
        result = response.getContent();
        this.endOnSuccess(this);
    }

    public AdultPinContent getResult() {
        return result;
    }

    @Override
    public void run() {
        PostAdultPinSync postAdultPinSync = new PostAdultPinSync(SkyUrlProviderModule.skyUrlProvider().adultPin(), adultPinSyncBody, RequestQueueModule.requestQueue(), PostRequestFactoryModule.parentalPinPostRequestFactory());

        postAdultPinSync.execute(
                response -> onGetAdultPinSuccess(response),
                error -> {
                    // Only unauthorized errors take the second path. The callbacks passed there
                    // are the same success and failure handlers used for the first attempt, so the
                    // block ends the same way whichever path produces the outcome.
                    if(!AuthenticationErrorHandler.isUnauthorizedError(error)) {
                        onGetAdultPinError();
                    } else {
                    final AuthenticationErrorHandler authenticationErrorHandler = AuthenticationErrorHandlerModule.authenticationErrorHandler();
                    authenticationErrorHandler.handleAuthenticationError(postAdultPinSync, response -> onGetAdultPinSuccess(response), error2 -> onGetAdultPinError());
                }}
        );
    }
}
