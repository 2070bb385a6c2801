/*
 * Takes the content nested two levels inside the entitlement (getContent().getContent()) and turns
 * it into an EntitlementContentVO.
 */
package com.welravel.skystore.core.model.converter;

import com.welravel.skystore.core.model.vo.client.EntitlementContentVO;
import com.welravel.skystore.models.user.entitlement.EntitlementModel;

import java.util.Map;

/**
 * The content of a season's entitlement, with its episodes' contents converted.
 */
public class BoxSetSeasonEntitlementsConverter implements Converter<EntitlementModel, EntitlementContentVO> {

    @Override
    public EntitlementContentVO convertFromServerVO(EntitlementModel serverVO, Map<String, String> headers) {
        EntitlementContentVO content = EntitlementContentVO.convert(serverVO.getContent().getContent());
        // Read only so the contents are converted here, before the value is handed back.
        content.getContentsVO();
        return content;
    }
}
