/*
 * Exposes static factory methods that each build a new POST request factory for one server call,
 * pairing a request body type with the response type it is read into. Almost every method builds a
 * SkyPostRequestFactory from ObjectMapperModule.objectMapper(), the Class of the response and a
 * header provider from HeaderProviderModule. Sign-in and authentication instead use their own
 * factory classes. The only differences between calls are the type pair and which header provider
 * supplies the request headers. SyncRequesterModule consumes some of these factories to build
 * blocking requesters.
 */
package com.welravel.skystore.core.module.model.request;

import com.welravel.skystore.comms.request.factories.PostRequestFactory;
import com.welravel.skystore.comms.request.factories.SkyPostRequestFactory;
import com.welravel.skystore.core.model.request.post.SkyAuthenticationRequestFactory;
import com.welravel.skystore.core.model.request.post.SkySignInRequestFactory;
import com.welravel.skystore.core.model.vo.server.ServerEmptyRequest;
import com.welravel.skystore.core.model.vo.server.ServerMetaOnlyResponse;
import com.welravel.skystore.core.model.vo.server.parentalpin.ServerParentalPinCheckRequest;
import com.welravel.skystore.core.model.vo.server.parentalpin.ServerPinRecoveryRequest;
import com.welravel.skystore.core.model.vo.server.parentalpin.ServerSetParentalPin;
import com.welravel.skystore.core.model.vo.server.parentalpin.ServerTokenContentResponse;
import com.welravel.skystore.core.model.vo.server.payment.PaymentRequestVO;
import com.welravel.skystore.core.model.vo.server.payment.ServerConcurrencyRequest;
import com.welravel.skystore.core.model.vo.server.payment.ServerMppSetupRequest;
import com.welravel.skystore.core.model.vo.server.payment.ServerTransactionConfirmResponse;
import com.welravel.skystore.core.model.vo.server.payment.ServerTransactionPinRequest;
import com.welravel.skystore.core.model.vo.server.payment.ServerTransactionPinSetRequest;
import com.welravel.skystore.core.model.vo.server.signin.ServerAuthenticateRequest;
import com.welravel.skystore.core.model.vo.server.signin.ServerCreateDeviceContent;
import com.welravel.skystore.core.model.vo.server.signin.ServerCreateDeviceRequest;
import com.welravel.skystore.core.model.vo.server.user.ServerEmailUsRequest;
import com.welravel.skystore.core.model.vo.server.user.ServerEmailUsResponse;
import com.welravel.skystore.core.model.vo.server.user.ServerMppSetupResponse;
import com.welravel.skystore.core.model.vo.server.user.address.ServerAddressRequest;
import com.welravel.skystore.core.model.vo.server.user.address.ServerValidateAddressResponse;
import com.welravel.skystore.core.model.vo.server.video.ServerConcurrencyResponse;
import com.welravel.skystore.core.module.model.ObjectMapperModule;
import com.welravel.skystore.core.phenix.module.model.request.HeaderProviderModule;
import com.welravel.skystore.models.CreditCardDto;
import com.welravel.skystore.models.ResponseDtoBase;
import com.welravel.skystore.models.user.entitlement.DownloadStatusBody;
import com.welravel.skystore.models.user.entitlement.EntitlementsDateSyncBody;
import com.welravel.skystore.models.user.entitlement.UpdatePlaybackPositionBody;
import com.welravel.skystore.models.user.pin.AdultPinDto;
import com.welravel.skystore.models.user.pin.AdultPinSyncBody;

/**
 * There are no fields, so the methods can be called in any order and each call returns a fresh
 * factory. Two calls never share a factory instance, though they may share whatever
 * ObjectMapperModule and HeaderProviderModule return.
 */
public class PostRequestFactoryModule {
    /**
     * Uses the dedicated SkyAuthenticationRequestFactory, whose response is typed as a plain
     * String rather than a value object. Like validateAddressRequestFactory, it takes
     * acetraxHeaderProvider instead of authenticatedHeaderProvider.
     */
    public static PostRequestFactory<ServerAuthenticateRequest, String> authenticationRequestFactory() {
        return new SkyAuthenticationRequestFactory(ObjectMapperModule.objectMapper(), HeaderProviderModule.acetraxHeaderProvider());
    }

    /**
     * The Class argument must match the second type parameter; here
     * ServerCreateDeviceContent.class matches the declared response type. A mismatch would compile
     * only if the generic inference still lined up, so keep the two in step when changing either.
     */
    public static PostRequestFactory<ServerCreateDeviceRequest, ServerCreateDeviceContent> createDeviceRequestFactory() {
        return new SkyPostRequestFactory<>(ObjectMapperModule.objectMapper(), ServerCreateDeviceContent.class, HeaderProviderModule.authenticatedHeaderProvider());
    }

    /**
     * Declared as the concrete SkyPostRequestFactory rather than the PostRequestFactory interface,
     * so callers get the concrete type. The same holds for entitlementsDateSync, mppPost,
     * parentalPin and sendConcurrency.
     */
    public static SkyPostRequestFactory<DownloadStatusBody, ResponseDtoBase> downloadStatusPostRequestFactory() {
        return new SkyPostRequestFactory<>(ObjectMapperModule.objectMapper(), ResponseDtoBase.class, HeaderProviderModule.authenticatedHeaderProvider());
    }

    public static PostRequestFactory<ServerEmailUsRequest, ServerEmailUsResponse> emailUsRequestFactory() {
        return new SkyPostRequestFactory<>(ObjectMapperModule.objectMapper(), ServerEmailUsResponse.class, HeaderProviderModule.authenticatedHeaderProvider());
    }

    /**
     * The response is typed Void, so the body of the reply is not mapped to a value object.
     * SyncRequesterModule.entitlementsDateSyncRequester wraps this factory.
     */
    public static SkyPostRequestFactory<EntitlementsDateSyncBody, Void> entitlementsDateSyncPostRequestFactory() {
        return new SkyPostRequestFactory<>(ObjectMapperModule.objectMapper(), Void.class, HeaderProviderModule.authenticatedHeaderProvider());
    }

    /**
     * Takes the same ServerMppSetupRequest body as mppPostRequestFactory, but reads the reply as
     * ServerMppSetupResponse instead of CreditCardDto. The method chosen therefore decides how the
     * reply is parsed.
     */
    public static PostRequestFactory<ServerMppSetupRequest, ServerMppSetupResponse> mppGetUrlRequestFactory() {
        return new SkyPostRequestFactory<>(ObjectMapperModule.objectMapper(), ServerMppSetupResponse.class, HeaderProviderModule.authenticatedHeaderProvider());
    }

    public static SkyPostRequestFactory<ServerMppSetupRequest, CreditCardDto> mppPostRequestFactory() {
        return new SkyPostRequestFactory<>(ObjectMapperModule.objectMapper(), CreditCardDto.class, HeaderProviderModule.authenticatedHeaderProvider());
    }

    /**
     * Passed to SyncRequesterModule.parentalPinRequester, which sends an AdultPinSyncBody and gets
     * an AdultPinDto back.
     */
    public static SkyPostRequestFactory<AdultPinSyncBody, AdultPinDto> parentalPinPostRequestFactory() {
        return new SkyPostRequestFactory<>(ObjectMapperModule.objectMapper(), AdultPinDto.class, HeaderProviderModule.authenticatedHeaderProvider());
    }

    public static PostRequestFactory<ServerPinRecoveryRequest, ServerMetaOnlyResponse> pinRecoveryRequestFactory() {
        return new SkyPostRequestFactory<>(ObjectMapperModule.objectMapper(), ServerMetaOnlyResponse.class, HeaderProviderModule.authenticatedHeaderProvider());
    }

    public static PostRequestFactory<PaymentRequestVO, ServerTransactionConfirmResponse> processTransactionRequestFactory() {
        return new SkyPostRequestFactory<>(ObjectMapperModule.objectMapper(), ServerTransactionConfirmResponse.class, HeaderProviderModule.authenticatedHeaderProvider());
    }

    /**
     * Built exactly like sendToStbRequestFactory and videoPlayRequestFactory: an empty request
     * body with a meta-only response. Only the method name tells these three apart; the endpoint
     * must come from elsewhere.
     */
    public static PostRequestFactory<ServerEmptyRequest, ServerMetaOnlyResponse> resyncRequestFactory() {
        return new SkyPostRequestFactory<>(ObjectMapperModule.objectMapper(), ServerMetaOnlyResponse.class, HeaderProviderModule.authenticatedHeaderProvider());
    }

    /**
     * Uses signedHeaderProvider, which no other method in this class uses. Switching it to another
     * provider would change the headers sent with concurrency requests.
     */
    public static SkyPostRequestFactory<ServerConcurrencyRequest, ServerConcurrencyResponse> sendConcurrencyRequestFactory() {
        return new SkyPostRequestFactory<>(ObjectMapperModule.objectMapper(), ServerConcurrencyResponse.class, HeaderProviderModule.signedHeaderProvider());
    }

    public static PostRequestFactory<ServerEmptyRequest, ServerMetaOnlyResponse> sendToStbRequestFactory() {
        return new SkyPostRequestFactory<>(ObjectMapperModule.objectMapper(), ServerMetaOnlyResponse.class, HeaderProviderModule.authenticatedHeaderProvider());
    }

    /**
     * Reads the reply as ServerTransactionConfirmResponse, the same type as
     * processTransactionRequestFactory, even though the body is a parental-PIN request.
     */
    public static PostRequestFactory<ServerSetParentalPin, ServerTransactionConfirmResponse> setParentalPinRequestFactory() {
        return new SkyPostRequestFactory<>(ObjectMapperModule.objectMapper(), ServerTransactionConfirmResponse.class, HeaderProviderModule.authenticatedHeaderProvider());
    }

    public static PostRequestFactory<UpdatePlaybackPositionBody, ResponseDtoBase> setPlaybackPositionRequestFactory() {
        return new SkyPostRequestFactory<>(ObjectMapperModule.objectMapper(), ResponseDtoBase.class, HeaderProviderModule.authenticatedHeaderProvider());
    }

    public static PostRequestFactory<ServerTransactionPinSetRequest, ServerMetaOnlyResponse> setTransactPinRequestFactory() {
        return new SkyPostRequestFactory<>(ObjectMapperModule.objectMapper(), ServerMetaOnlyResponse.class, HeaderProviderModule.authenticatedHeaderProvider());
    }

    /**
     * Like resync, it sends an empty body, but the reply is read into ResponseDtoBase rather than
     * ServerMetaOnlyResponse.
     */
    public static PostRequestFactory<ServerEmptyRequest, ResponseDtoBase> signOutRequestFactory() {
        return new SkyPostRequestFactory<>(ObjectMapperModule.objectMapper(), ResponseDtoBase.class, HeaderProviderModule.authenticatedHeaderProvider());
    }

    /**
     * Uses the dedicated SkySignInRequestFactory with skyIdHeaderProvider. No response Class is
     * passed, so the factory itself fixes the response type.
     */
    public static SkySignInRequestFactory skyIdRequestFactory() {
        return new SkySignInRequestFactory(ObjectMapperModule.objectMapper(), HeaderProviderModule.skyIdHeaderProvider());
    }

    /**
     * Uses acetraxHeaderProvider, as authenticationRequestFactory does, not
     * authenticatedHeaderProvider.
     */
    public static PostRequestFactory<ServerAddressRequest, ServerValidateAddressResponse> validateAddressRequestFactory() {
        return new SkyPostRequestFactory<>(ObjectMapperModule.objectMapper(), ServerValidateAddressResponse.class, HeaderProviderModule.acetraxHeaderProvider());
    }

    /**
     * Parental-PIN and transaction-PIN validation both read their reply as
     * ServerTokenContentResponse; only the request body type differs.
     */
    public static PostRequestFactory<ServerParentalPinCheckRequest, ServerTokenContentResponse> validateParentalPinRequestFactory() {
        return new SkyPostRequestFactory<>(ObjectMapperModule.objectMapper(), ServerTokenContentResponse.class, HeaderProviderModule.authenticatedHeaderProvider());
    }

    public static PostRequestFactory<ServerTransactionPinRequest, ServerTokenContentResponse> validateTransactPinRequestFactory() {
        return new SkyPostRequestFactory<>(ObjectMapperModule.objectMapper(), ServerTokenContentResponse.class, HeaderProviderModule.authenticatedHeaderProvider());
    }

    public static PostRequestFactory<ServerEmptyRequest, ServerMetaOnlyResponse> videoPlayRequestFactory() {
        return new SkyPostRequestFactory<>(ObjectMapperModule.objectMapper(), ServerMetaOnlyResponse.class, HeaderProviderModule.authenticatedHeaderProvider());
    }
}
