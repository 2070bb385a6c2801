/*
 * Assembles the user's addresses from the server's address content through two injected
 * converters, one for the validated delivery address and one for the list of addresses. Links are
 * copied as given, and the headers are passed through to both converters.
 */
package com.welravel.skystore.core.model.converter;

import com.welravel.skystore.core.model.vo.client.AddressVO;
import com.welravel.skystore.core.model.vo.client.UserAddressesVO;
import com.welravel.skystore.core.model.vo.client.ValidatedAddressVO;
import com.welravel.skystore.core.model.vo.server.user.address.ServerAddress;
import com.welravel.skystore.core.model.vo.server.user.address.ServerAddressContent;
import com.welravel.skystore.core.model.vo.server.user.address.ServerPostcodeLookupAddress;
import com.welravel.skystore.core.model.vo.server.user.address.ServerValidatedAddress;

import java.util.List;
import java.util.Map;

/**
 * The user's delivery address (null when the server has none), addresses and links.
 */
public class UserAddressConverter implements Converter<ServerAddress, UserAddressesVO> {

    /**
     * Converts the single delivery address; with ValidatedAddressConverter each part keeps its
     * validity.
     */
    private final Converter<ServerValidatedAddress, ValidatedAddressVO> validatedAddressConverter;
    /**
     * Converts the address list; with AddressListConverter each entry gets an empty set-top box
     * list.
     */
    private final Converter<List<ServerPostcodeLookupAddress>, List<AddressVO>> addressListConverter;

    public UserAddressConverter(Converter<ServerValidatedAddress, ValidatedAddressVO> validatedAddressConverter,
                                Converter<List<ServerPostcodeLookupAddress>, List<AddressVO>> addressListConverter) {
        this.validatedAddressConverter = validatedAddressConverter;
        this.addressListConverter = addressListConverter;
    }

    @Override
    public UserAddressesVO convertFromServerVO(ServerAddress serverVO, Map<String, String> headers) {
        ServerAddressContent content = serverVO.getContent();
        // Checked for null below because ValidatedAddressConverter calls getters on its input
        // directly and would throw.
        ServerValidatedAddress deliveryAddress = content.getDeliveryAddress();
        // The address list is not checked here: with AddressListConverter a null list gives an
        // empty list.
        return UserAddressesVO.Builder.anUserAddressVO()
                .deliveryAddresses(deliveryAddress == null ? null : validatedAddressConverter.convertFromServerVO(deliveryAddress, headers))
                .addresses(addressListConverter.convertFromServerVO(content.getAddresses(), headers))
                .links(content.getLinks())
                .build();
    }
}
