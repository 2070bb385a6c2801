/*
 * Unwraps the households response and passes its household list, with the headers unchanged, to
 * the injected converter. With HouseholdStbConverter this gives one address per household,
 * together with its set-top boxes.
 */
package com.welravel.skystore.core.model.converter;

import com.welravel.skystore.core.model.vo.client.AddressVO;
import com.welravel.skystore.core.model.vo.server.user.ServerHousehold;
import com.welravel.skystore.core.model.vo.server.user.ServerHouseholds;

import java.util.List;
import java.util.Map;

public class HouseholdsConverter implements Converter<ServerHouseholds, List<AddressVO>> {

    private final Converter<List<ServerHousehold>, List<AddressVO>> householdStbConverter;

    public HouseholdsConverter(Converter<List<ServerHousehold>, List<AddressVO>> householdStbConverter) {
        this.householdStbConverter = householdStbConverter;
    }

    @Override
    public List<AddressVO> convertFromServerVO(ServerHouseholds serverVO, Map<String, String> headers) {
        return householdStbConverter.convertFromServerVO(serverVO.getContent(), headers);
    }
}
