/*
 * Turns a server hero-items response into one about-us banner value object per server banner, in
 * server order. For each banner it picks the image and video links by rel type and fills any
 * missing text line with one looked-up default string.
 */
package com.welravel.skystore.core.model.converter;

import com.welravel.skystore.core.model.vo.client.AboutUsBannerVO;
import com.welravel.skystore.core.model.vo.server.hero.ServerBannerItem;
import com.welravel.skystore.core.model.vo.server.hero.ServerHeroItemsContent;
import com.welravel.skystore.models.HypermediaLink;
import com.welravel.skystore.models.RelType;
import com.welravel.skystore.support.arrow.optional.Optional;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lua.StringLookup;

public class AboutUsConverter implements Converter<ServerHeroItemsContent, List<AboutUsBannerVO>> {

    @Override
    public List<AboutUsBannerVO> convertFromServerVO(ServerHeroItemsContent serverHeroItemsContent, Map<String, String> headers) {
        List<ServerBannerItem> serverBanners = serverHeroItemsContent.getContent().getBanners();
        // Presized to the banner count because exactly one value object is added per banner.
        List<AboutUsBannerVO> vos = new ArrayList<>(serverBanners.size());
        for (ServerBannerItem bannerItem : serverBanners) {
            Optional<HypermediaLink> imageLinkOptional = HypermediaLink.findWithRelType(bannerItem.getLinks(), RelType.Image);
            Optional<HypermediaLink> videoLinkOptional = HypermediaLink.findWithRelType(bannerItem.getLinks(), RelType.Video);
            String defaultText = StringLookup.lookup(1272);
            String topText = bannerItem.getTextLine1() != null ? bannerItem.getTextLine1() : defaultText;
            String bottomText = bannerItem.getTextLine2() != null ? bannerItem.getTextLine2() : defaultText;
            AboutUsBannerVO vo = AboutUsBannerVO.Builder.aFindOutMoreBannerVO()
                    .id(bannerItem.getId())
                    .topText(topText)
                    .bottomText(bottomText)
                    .imageEndpoint(imageLinkOptional.or(HypermediaLink.EMPTY).getHRef())
                    .videoEndpoint(videoLinkOptional.or(HypermediaLink.EMPTY).getHRef())
                    .build();
            vos.add(vo);
        }
        return vos;
    }

}
