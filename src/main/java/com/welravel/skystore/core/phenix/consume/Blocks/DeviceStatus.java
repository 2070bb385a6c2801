/*
 * Fetches the account's device status and, when the current device is not yet locked but a slot is
 * free, registers it with a PUT request before ending the block. run issues the status request. On
 * success the status is stored into preferences and kept for getResponse, a background licence
 * update may start, and the block then succeeds, fails after recording analytics, or calls
 * createDevice. Status errors go through tryHandleAuthorizationError and create-device errors
 * through onErrorResponse. The destroyed flag and the request tag together stop callbacks from
 * acting after onDestroy.
 */
package com.welravel.skystore.core.phenix.consume.Blocks;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.welravel.skystore.comms.caching.CacheStrategyModule;
import com.welravel.skystore.comms.request.factories.PostRequestFactory;
import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.error.AuthenticationErrorHandler;
import com.welravel.skystore.core.controller.task.DRMLicensesUpdaterTask;
import com.welravel.skystore.core.model.checker.ExpiredChecker;
import com.welravel.skystore.core.model.converter.DeviceStatusUpdateSkyPreferencesData;
import com.welravel.skystore.core.model.url.SkyUrlProvider;
import com.welravel.skystore.core.model.vo.client.enumeration.UserAccountType;
import com.welravel.skystore.core.model.vo.server.signin.ServerCreateDeviceContent;
import com.welravel.skystore.core.model.vo.server.signin.ServerCreateDeviceRequest;
import com.welravel.skystore.core.module.model.AuthenticationErrorHandlerModule;
import com.welravel.skystore.core.module.model.ObjectMapperModule;
import com.welravel.skystore.core.module.model.analytics.AnalyticsForErrorMessage;
import com.welravel.skystore.core.phenix.module.model.request.HeaderProviderModule;
import com.welravel.skystore.models.deviceStatus.DeviceStatusDto;
import com.welravel.skystore.services.AsyncTransaction;
import com.welravel.skystore.services.platform.user.GetDeviceStatus;
import com.welravel.skystore.support.preferences.SkyPreferences;
import com.welravel.skystore.support.util.ThreadUtils;
import com.welravel.skystore.support.util.annotation.DeviceUtils;

import lua.StringLookup;

public class DeviceStatus extends BaseBlock {

    private final RequestQueue requestQueue;
    private final boolean isDownload;
    private final SkyUrlProvider skyUrlProvider;
    private final SkyPreferences skyPreferences;
    private final PostRequestFactory<ServerCreateDeviceRequest, ServerCreateDeviceContent> createDeviceRequestFactory;
    private final Resources resources;
    private final Context context;
    private final AuthenticationErrorHandler errorHandler;
    private final ExpiredChecker licenseExpiredChecker;
    /**
     * Null until the status request succeeds.
     */
    private DeviceStatusDto deviceStatusVO;
    /**
     * Holds the create-device request so onErrorResponse can pass that same request to the error
     * handler.
     */
    private Request<ServerCreateDeviceContent> request;
    private boolean destroyed;

    public DeviceStatus(
            RequestQueue requestQueue,
            PostRequestFactory<ServerCreateDeviceRequest, ServerCreateDeviceContent> createDeviceRequestFactory,
            SkyUrlProvider skyUrlProvider,
            SkyPreferences skyPreferences,
            Resources resources,
            Context context,
            AuthenticationErrorHandler authenticationErrorHandler,
            ExpiredChecker licenseExpiredChecker,
            boolean isDownload) {
        this.requestQueue = requestQueue;
        this.createDeviceRequestFactory = createDeviceRequestFactory;
        this.skyUrlProvider = skyUrlProvider;
        this.skyPreferences = skyPreferences;
        this.resources = resources;
        this.context = context;
        this.errorHandler = authenticationErrorHandler;
        this.licenseExpiredChecker = licenseExpiredChecker;
        this.isDownload = isDownload;
    }

    public DeviceStatusDto getResponse() {
        return deviceStatusVO;
    }

    /**
     * Preferences are filled and the DTO stored before any ending call, so anything reading
     * preferences or getResponse after the block ends sees this status.
     */
    public void handleDeviceStatusRequestSuccess(DeviceStatusDto model) {
        DeviceStatusUpdateSkyPreferencesData.populateSkyPreferencesWithDeviceStatusInfo(model);
        deviceStatusVO = model;
        checkLicenses();

        if (deviceStatusVO.getContent().isCurrentIsLocked()) {
            endOnSuccess(this);
        } else {
            // Zero or negative free slots fail the block. For example, an unlocked device with
            // available 0 records an analytics code and ends with failure, while available 2 goes
            // on to register the device.
            if (deviceStatusVO.getContent().getAvailable() < 1) {
                processDeviceStatusErrorMessage(deviceStatusVO);
                endOnFail(this);
            } else {
                createDevice();
            }
        }

    }

    @Override
    public void onDestroy() {
        // Cancels queued requests whose tag is this block. The status request goes out untagged,
        // so its callbacks are ignored from now on.
        destroyed = true;
        requestQueue.cancelAll(this);
    }

    /**
     * An unauthorized error that the handler accepts leaves the block open, because the handler
     * then owns the outcome. Any other error, or one the handler declines, fails the block.
     */
    public void onErrorResponse(VolleyError volleyError) {
        if (AuthenticationErrorHandler.isUnauthorizedError(volleyError) && errorHandler.handleAuthenticationError(volleyError, request)) {
            return;
        }
        endOnFail(this);
    }

    private void checkLicenses() {
        // The update task runs in parallel without being awaited, so the outcome of this block
        // never depends on it.
        if (licenseExpiredChecker.isAnyLicenseNearExpiration(context)) {
            ThreadUtils.parallelExecute(DRMLicensesUpdaterTask.class);
        }
    }

    private void createDevice() {
        // The body describes this device from its id, Build values and the os and type resources.
        // Success and error both come back on the callbacks given here.
        request = createDeviceRequestFactory.createRequest(
                skyUrlProvider.createDeviceUrl(),
                Request.Method.PUT,
                ServerCreateDeviceRequest.Builder.aServerCreateDeviceRequest()
                        .deviceId(DeviceUtils.getDeviceId(context))
                        .deviceManufacturer(Build.MANUFACTURER)
                        .deviceModel(Build.MODEL)
                        .deviceOs(resources.getString(R.string.device_os))
                        .deviceType(resources.getString(R.string.device_type))
                        .deviceFirmware(Build.VERSION.RELEASE)
                        .build(), content -> handleCreateDeviceSuccessMessage(), e -> onErrorResponse(e)
        );
        // The tag lets onDestroy cancel this request through cancelAll(this).
        request.setTag(this);
        requestQueue.add(request);
    }

    private void doDeviceStatusRequest() {
        // The request is built with the authenticated header provider and the high-priority cache
        // strategy.
        final GetDeviceStatus getDeviceStatus = new GetDeviceStatus(
                skyUrlProvider.deviceStatusUrl(),
                requestQueue,
                GetDeviceStatus.getGetDeviceStatusRequestFactory(
                        ObjectMapperModule.objectMapper(),
                        HeaderProviderModule.authenticatedHeaderProvider(),
                        CacheStrategyModule.highPriorityCacheStrategy()
                )
        );

        // Kept in a variable so the same callback can be passed to the authorization handler along
        // with the transaction. Both callbacks do nothing once the block is destroyed.
        final AsyncTransaction.SuccessCallback<DeviceStatusDto> successCallback = dto -> {
            if (!destroyed) {
                handleDeviceStatusRequestSuccess(dto);
            }
        };

        getDeviceStatus.execute(
                successCallback,
                error -> {
                    if (!destroyed) {
                        tryHandleAuthorizationError(error, getDeviceStatus, successCallback);
                    }
                }
        );
    }

    private void handleCreateDeviceSuccessMessage() {
        // Marks the device as locked under the key DeviceLockChecker reads, so its later checks
        // pass without a slot count.
        skyPreferences.addOrUpdateBoolean(StringLookup.get(1093), true);
        endOnSuccess(this);
    }

    @Override
    public void run() {
        doDeviceStatusRequest();
    }

    private void processDeviceStatusErrorMessage(DeviceStatusDto deviceStatusDto) {
        // A missing account type is passed to the converter as null; only an exact SECONDARY
        // result takes the secondary branches.
        boolean isSecondary = UserAccountType.toUserAccountType(skyPreferences.getString("account_type", null)) == UserAccountType.SECONDARY;

        // Downloads and streaming record separate analytics codes. For a primary account, a
        // negative remaining-change count matches neither test and records nothing.
        if (isDownload) {
            if (isSecondary) {
                AnalyticsForErrorMessage.C2105.setAnalyticsMessageForErrors();
            } else {
                if (deviceStatusDto.getContent().getRemainingDeviceChanges() == 0) {
                    AnalyticsForErrorMessage.C2103.setAnalyticsMessageForErrors();
                } else if (deviceStatusDto.getContent().getRemainingDeviceChanges() > 0) {
                    AnalyticsForErrorMessage.C2103.setAnalyticsMessageForErrors();
                }
            }
        } else {
            if (isSecondary) {
                AnalyticsForErrorMessage.CC2105.setAnalyticsMessageForErrors();
            } else {
                if (deviceStatusDto.getContent().getRemainingDeviceChanges() == 0) {
                    AnalyticsForErrorMessage.CC2103.setAnalyticsMessageForErrors();
                } else if (deviceStatusDto.getContent().getRemainingDeviceChanges() > 0) {
                    AnalyticsForErrorMessage.CC2104.setAnalyticsMessageForErrors();
                }
            }
        }
    }

    private <DTO> void tryHandleAuthorizationError(
            VolleyError volleyError,
            AsyncTransaction<DTO> asyncTransaction,
            AsyncTransaction.SuccessCallback<DTO> successCallback) {
        // Non-authorization errors fail immediately. Authorization errors go to the shared
        // handler, whose error callback fails the block if the retry after the session renewal
        // fails. When signed out the handler takes nothing to retry, so the block fails here.
        if (!AuthenticationErrorHandler.isUnauthorizedError(volleyError)) {
            endOnFail(this);
        } else if (!AuthenticationErrorHandlerModule.authenticationErrorHandler().handleAuthenticationError(asyncTransaction, successCallback, errorCode ->{
                endOnFail(this);
            })) {
            endOnFail(this);
        }
    }

    /**
     * Tells which analytics set processDeviceStatusErrorMessage uses.
     */
    public boolean isDownload() {
        return isDownload;
    }
}
