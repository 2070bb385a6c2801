/*
 * Sends a delivery address to a server endpoint for validation and returns the server's per-field
 * verdict as a new DeliveryAddressInfo. execute turns the held address into a
 * ServerAddressRequest, builds a request through the validate-address factory, and adds it to the
 * shared request queue. The response is mapped back field by field, and errors go to the error
 * callback unchanged. The instance holds only its two final fields, so each execute call issues a
 * fresh request.
 */
package com.welravel.skystore.presentation.address.legacyinterop.services;

import com.android.volley.Request;
import com.welravel.skystore.core.model.vo.server.user.address.ServerAddressRequest;
import com.welravel.skystore.core.model.vo.server.user.address.ServerValidateAddressResponse;
import com.welravel.skystore.core.model.vo.server.user.address.ServerValidatedAddress;
import com.welravel.skystore.core.module.model.request.PostRequestFactoryModule;
import com.welravel.skystore.core.module.model.request.RequestQueueModule;
import com.welravel.skystore.models.user.details.DeliveryAddressInfo;
import com.welravel.skystore.services.AsyncTransaction;

import lua.StringLookup;

@Deprecated
public class ValidateAddress implements AsyncTransaction<DeliveryAddressInfo> {
    /**
     * Target URL passed straight to the request factory on every execute call.
     */
    private final String validationEndpoint;
    private final DeliveryAddressInfo deliveryAddress;

    public ValidateAddress(String validationEndpoint, DeliveryAddressInfo deliveryAddress)
    {
        this.validationEndpoint = validationEndpoint;
        this.deliveryAddress = deliveryAddress;
    }

    /**
     * Absent fields are not left out of the request: or(fallback) puts the same looked-up
     * placeholder value in each missing field, so every one of the seven fields is always set.
     */
    private static final ServerAddressRequest buildFromDto(DeliveryAddressInfo deliveryAddress)
    {
        final DeliveryAddressInfo.Entry fallback = new DeliveryAddressInfo.Entry(StringLookup.lookup(1188), false);
        return new ServerAddressRequest.Builder()
                .houseName(deliveryAddress.getHouseName().or(fallback).getValue())
                .street(deliveryAddress.getStreet().or(fallback).getValue())
                .locality(deliveryAddress.getLocality().or(fallback).getValue())
                .town(deliveryAddress.getTown().or(fallback).getValue())
                .county(deliveryAddress.getCounty().or(fallback).getValue())
                .country(deliveryAddress.getCountry().or(fallback).getValue())
                .postalCode(deliveryAddress.getPostalCode().or(fallback).getValue())
                .build();
    }

    /**
     * Copies each field's value and validity flag from the server content, in the order houseName,
     * street, locality, town, county, country, postalCode, then the overall validity; that order
     * must match the DeliveryAddressInfo constructor.
     */
    private static final DeliveryAddressInfo buildFromLegacyDto(ServerValidateAddressResponse response)
    {
        final ServerValidatedAddress content = response.getContent();
        return new DeliveryAddressInfo(new DeliveryAddressInfo.Entry(content.getHouseName().getValue(), content.getHouseName().isValid()),
                new DeliveryAddressInfo.Entry(content.getStreet().getValue(), content.getStreet().isValid()),
                new DeliveryAddressInfo.Entry(content.getLocality().getValue(), content.getLocality().isValid()),
                new DeliveryAddressInfo.Entry(content.getTown().getValue(), content.getTown().isValid()),
                new DeliveryAddressInfo.Entry(content.getCounty().getValue(), content.getCounty().isValid()),
                new DeliveryAddressInfo.Entry(content.getCountry().getValue(), content.getCountry().isValid()),
                new DeliveryAddressInfo.Entry(content.getPostalCode().getValue(), content.getPostalCode().isValid()),
                content.isValid());
    }

    @Override
    public void execute(SuccessCallback<DeliveryAddressInfo> successCallback, ErrorCallback errorCallback) {
        // The 1 is Volley's Request.Method.POST value; the success lambda converts the response
        // before handing it to the caller.
        final Request<ServerValidateAddressResponse> request = PostRequestFactoryModule.
                validateAddressRequestFactory().createRequest(validationEndpoint, 1,
                buildFromDto(deliveryAddress),
                response -> successCallback.onSuccess(buildFromLegacyDto(response)),
                error -> errorCallback.onError(error));
        // Nothing is sent until the request is queued; the callbacks fire later, when Volley
        // delivers the result.
        RequestQueueModule.requestQueue().add(request);
    }
}
