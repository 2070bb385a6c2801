/*
 * Unwraps the postcode-lookup response and passes its content list to an AddressListConverter,
 * which gives an empty list when the content is null.
 */
package com.welravel.skystore.core.model.converter;

import com.welravel.skystore.core.model.vo.client.AddressVO;
import com.welravel.skystore.core.model.vo.server.user.address.ServerPostcodeLookupList;

import java.util.List;
import java.util.Map;

/**
 * The addresses found for a postcode.
 */
public class AddressLookupConverter implements Converter<ServerPostcodeLookupList, List<AddressVO>> {

    /**
     * Holds no state, so one instance per converter is enough.
     */
    private final AddressListConverter addressListConverter = new AddressListConverter();

    @Override
    public List<AddressVO> convertFromServerVO(ServerPostcodeLookupList serverVO, Map<String, String> headers) {
        return addressListConverter.convertFromServerVO(serverVO.getContent(), headers);
    }
}
