/*
 * Turns a validated server address into a ValidatedAddressVO. Each of the seven parts, from house
 * name to postal code, is mapped through ConverterUtils.convertToAddressValueObjectVO, and the
 * address-level validity flag is copied.
 */
package com.welravel.skystore.core.model.converter;

import com.welravel.skystore.core.model.vo.client.ValidatedAddressVO;
import com.welravel.skystore.core.model.vo.server.user.address.ServerValidatedAddress;
import com.welravel.skystore.core.util.ConverterUtils;

import java.util.Map;

/**
 * Copies each part with its validity; an absent part stays null.
 */
public class ValidatedAddressConverter implements Converter<ServerValidatedAddress, ValidatedAddressVO> {

    @Override
    public ValidatedAddressVO convertFromServerVO(ServerValidatedAddress serverVO, Map<String, String> headers) {
        // The input must be non-null because its getters are called directly; UserAddressConverter
        // checks for null before calling.
        return ValidatedAddressVO.Builder.aValidatedAddressVO()
                .houseName(ConverterUtils.convertToAddressValueObjectVO(serverVO.getHouseName()))
                .street(ConverterUtils.convertToAddressValueObjectVO(serverVO.getStreet()))
                .locality(ConverterUtils.convertToAddressValueObjectVO(serverVO.getLocality()))
                .town(ConverterUtils.convertToAddressValueObjectVO(serverVO.getTown()))
                .county(ConverterUtils.convertToAddressValueObjectVO(serverVO.getCounty()))
                .country(ConverterUtils.convertToAddressValueObjectVO(serverVO.getCountry()))
                .postalCode(ConverterUtils.convertToAddressValueObjectVO(serverVO.getPostalCode()))
                .isValid(serverVO.isValid())
                .build();
    }
}
