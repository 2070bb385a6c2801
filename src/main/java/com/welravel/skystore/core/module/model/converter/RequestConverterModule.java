package com.welravel.skystore.core.module.model.converter;

import com.welravel.skystore.core.model.converter.request.RequestConverter;
import com.welravel.skystore.core.model.vo.client.AddressVO;
import com.welravel.skystore.core.model.vo.client.ServerPurchaseAddressRequest;

public class RequestConverterModule {

    /**
     * The delivery address of a purchase, part for part; the country goes as its code. A purchase
     * without an address (a digital one) sends none.
     */
    public static RequestConverter<AddressVO, ServerPurchaseAddressRequest> serverPurchaseAddressRequestConverter() {
        return address -> address == null ? null : ServerPurchaseAddressRequest.Builder.aPurchaseAddressVO()
                .houseName(address.getHouseName())
                .street(address.getStreet())
                .locality(address.getLocality())
                .town(address.getTown())
                .county(address.getCounty())
                .country(address.getCountryString())
                .postalCode(address.getPostalCode())
                .build();
    }
}
