package com.welravel.skystore.core.model.converter;

import com.welravel.skystore.core.model.vo.client.AddressVO;
import com.welravel.skystore.core.model.vo.client.StbVO;
import com.welravel.skystore.core.model.vo.server.user.ServerHousehold;
import com.welravel.skystore.core.model.vo.server.user.ServerStb;
import com.welravel.skystore.core.model.vo.server.user.address.ServerPostcodeLookupAddress;
import com.welravel.skystore.core.util.SkyResources;
import com.welravel.skystore.models.HypermediaLink;
import com.welravel.skystore.models.RelType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One address per household, with its set-top boxes. The household's send-to-household link
 * becomes the address's "send to all boxes" URL and each box's send-to-box link its own URL; a
 * missing link leaves the URL null, so that box or household can't be sent to.
 */
public class HouseholdStbConverter implements Converter<List<ServerHousehold>, List<AddressVO>> {

    /**
     * Names and links come from the server as they are, so the resources are not read.
     */
    public HouseholdStbConverter(SkyResources resources) {
    }

    private static String href(List<HypermediaLink> links, RelType rel) {
        HypermediaLink link = HypermediaLink.findWithRelType(links, rel).orNull();
        return link == null ? null : link.getHRef();
    }

    private static List<StbVO> stbs(List<ServerStb> serverStbs) {
        List<StbVO> stbs = new ArrayList<>();
        if (serverStbs != null) {
            for (ServerStb stb : serverStbs) {
                stbs.add(StbVO.Builder.aStbVo()
                        .id(stb.getId())
                        .name(stb.getName())
                        .valid(stb.isValid())
                        .sendToStbUrl(href(stb.getLinks(), RelType.SendToStb))
                        .build());
            }
        }
        return stbs;
    }

    @Override
    public List<AddressVO> convertFromServerVO(List<ServerHousehold> serverVO, Map<String, String> headers) {
        List<AddressVO> addresses = new ArrayList<>();
        if (serverVO != null) {
            for (ServerHousehold household : serverVO) {
                ServerPostcodeLookupAddress address = household.getAddress() != null ? household.getAddress() : new ServerPostcodeLookupAddress();
                addresses.add(AddressListConverter.addressBuilder(address)
                        .id(household.getId())
                        .sendToAllStbsUrl(href(household.getLinks(), RelType.SendToHouseholdStbs))
                        .stbs(stbs(household.getStbs()))
                        .build());
            }
        }
        return addresses;
    }
}
