/*
 * Turns a server hero response into a list of sign-in banners, one per server banner and in the
 * same order. Each banner keeps its id and both text lines, and takes its image from the link
 * whose relation type is Image. The headers are not used.
 */
package com.welravel.skystore.core.model.converter

import com.welravel.skystore.core.model.vo.client.LandingSignInBannerVO
import com.welravel.skystore.core.model.vo.server.hero.ServerHeroItemsContent
import com.welravel.skystore.models.HypermediaLink
import com.welravel.skystore.models.RelType

class LandingSignInConverter: Converter<ServerHeroItemsContent, List<LandingSignInBannerVO>> {

    override fun convertFromServerVO(
        from: ServerHeroItemsContent,
        headers: Map<String, String>
    ): List<LandingSignInBannerVO> {

        return from.content.banners.map { banner ->
            val imageLink = HypermediaLink.findWithRelType(banner.links, RelType.Image)
            // If no Image link is found, the endpoint is the href of HypermediaLink.EMPTY rather
            // than null.
            LandingSignInBannerVO(
                id = banner.id,
                line1Text = banner.textLine1,
                line2Text = banner.textLine2,
                imageEndpoint = imageLink.or(HypermediaLink.EMPTY).hRef
            )
        }
    }
}
