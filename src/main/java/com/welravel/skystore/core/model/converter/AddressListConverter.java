/*
 * Builds app addresses from postcode-lookup addresses. The static builder copies the fields that
 * every address kind shares, and HouseholdStbConverter reuses it. The list conversion adds an
 * empty set-top box list before building each address.
 */
package com.welravel.skystore.core.model.converter;

import com.welravel.skystore.core.model.vo.client.AddressVO;
import com.welravel.skystore.core.model.vo.client.StbVO;
import com.welravel.skystore.core.model.vo.client.enumeration.CountryCode;
import com.welravel.skystore.core.model.vo.server.user.address.ServerPostcodeLookupAddress;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * One address per server address, in order; null gives an empty list.
 */
public class AddressListConverter implements Converter<List<ServerPostcodeLookupAddress>, List<AddressVO>> {

    /**
     * Package-private and returned unbuilt so that callers can set more fields (id, boxes, links)
     * first; the country string is turned into a CountryCode by fromCode.
     */
    static AddressVO.Builder addressBuilder(ServerPostcodeLookupAddress address) {
        return AddressVO.Builder.anAddressVO()
                .houseName(address.getHouseName())
                .street(address.getStreet())
                .locality(address.getLocality())
                .town(address.getTown())
                .county(address.getCounty())
                .country(CountryCode.fromCode(address.getCountry()))
                .postalCode(address.getPostalCode());
    }

    @Override
    public List<AddressVO> convertFromServerVO(List<ServerPostcodeLookupAddress> serverVO, Map<String, String> headers) {
        List<AddressVO> addresses = new ArrayList<>();
        if (serverVO != null) {
            for (ServerPostcodeLookupAddress address : serverVO) {
                // Lookup addresses have no set-top boxes, so an empty list is set explicitly.
                addresses.add(addressBuilder(address).stbs(Collections.<StbVO>emptyList()).build());
            }
        }
        return addresses;
    }
}
