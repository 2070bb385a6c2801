/*
 * Turns a server video-options payload into a client wrapper that holds one options object for HD
 * and one for SD. For each definition, the first video item whose definition string matches is
 * picked and combined with the adult-pin links taken from the shared options. A definition with no
 * matching item leaves that side of the wrapper null.
 */
package com.welravel.skystore.core.model.converter;

import com.welravel.skystore.core.model.vo.client.VideoOptionsVO;
import com.welravel.skystore.core.model.vo.client.VideoOptionsWrapperVO;
import com.welravel.skystore.core.model.vo.server.video.ServerVideoItem;
import com.welravel.skystore.core.model.vo.server.video.ServerVideoOptions;
import com.welravel.skystore.core.model.vo.server.video.ServerVideoOptionsContent;
import com.welravel.skystore.models.HypermediaLink;
import com.welravel.skystore.models.RelType;
import com.welravel.skystore.models.SanitizationUtils;
import com.welravel.skystore.models.user.video.VideoDefinition;
import com.welravel.skystore.support.arrow.optional.Optional;

import java.util.List;
import java.util.Map;

public class VideoOptionsConverter implements Converter<ServerVideoOptionsContent, VideoOptionsWrapperVO> {

    /**
     * Linear scan that returns the first item whose definition equals the text of
     * VideoDefinition.HD, or null when no item matches; the list itself must be non-null for the
     * loop to run.
     */
    private ServerVideoItem getHDVideoItem(List<ServerVideoItem> list) {

        for (ServerVideoItem item : list) {
            final String definition = item.getDefinition();
            if (VideoDefinition.HD.toString().equals(definition)) {
                return item;
            }
        }

        return null;
    }

    /**
     * Same scan as getHDVideoItem but for VideoDefinition.SD; with duplicates the earliest item
     * wins.
     */
    private ServerVideoItem getSDVideoItem(List<ServerVideoItem> list) {

        for (ServerVideoItem item : list) {
            final String definition = item.getDefinition();
            if (VideoDefinition.SD.toString().equals(definition)) {
                return item;
            }
        }

        return null;
    }

    /**
     * A null item yields null, so a missing HD or SD rendition is left null in the wrapper rather
     * than built with empty links. The playback endpoint comes from the item's own links, while
     * the four adult-pin links come from the options-level links and so are identical for HD and
     * SD.
     */
    private VideoOptionsVO getVideoOptions(ServerVideoItem videoItem, ServerVideoOptions options) {

        if (videoItem != null) {

            // A missing Video link becomes HypermediaLink.EMPTY, so the built object never gets a
            // null endpoint.
            HypermediaLink endPoint = HypermediaLink.findWithRelType(videoItem.getLinks(), RelType.Video).or(HypermediaLink.EMPTY);

            double downloadSize = videoItem.getDownloadSize();
            String definition = videoItem.getDefinition();

            // Adult Pin
            Optional<HypermediaLink> adultPin = HypermediaLink.findWithRelType(SanitizationUtils.sanitizeList(options.getLinks()), RelType.AdultPin);

            // Adult Pin Check
            Optional<HypermediaLink> adultPinCheck = HypermediaLink.findWithRelType(SanitizationUtils.sanitizeList(options.getLinks()), RelType.AdultPinCheck);

            // Adult Pin Ignore
            Optional<HypermediaLink> adultPinIgnore = HypermediaLink.findWithRelType(SanitizationUtils.sanitizeList(options.getLinks()), RelType.AdultPinIgnore);

            // Adult Pin Set
            Optional<HypermediaLink> adultPinSet = HypermediaLink.findWithRelType(SanitizationUtils.sanitizeList(options.getLinks()), RelType.AdultPinSet);


            // Every absent adult-pin link is replaced by HypermediaLink.EMPTY before it reaches
            // the builder.
            VideoOptionsVO result = VideoOptionsVO.Builder.aVideoOptionsVO()
                    .adultPinEndpoint(adultPin.or(HypermediaLink.EMPTY))
                    .adultPinCheckEndpoint(adultPinCheck.or(HypermediaLink.EMPTY))
                    .pinIgnoreUrl(adultPinIgnore.or(HypermediaLink.EMPTY))
                    .adultPinSetEndpoint(adultPinSet.or(HypermediaLink.EMPTY))
                    .endpoint(endPoint)
                    .downloadSize(downloadSize)
                    .definition(definition)
                    .build();

            return result;
        }

        return null;

    }

    @Override
    public VideoOptionsWrapperVO convertFromServerVO(ServerVideoOptionsContent input, Map<String, String> additionalData) {
        // The video list is scanned twice, once per definition, and both results share the same
        // options object for their adult-pin links.
        ServerVideoOptions serverVideoOptions = input.getContent();
        return VideoOptionsWrapperVO.Builder.aVideoOptionsWrapperVO()
                .hdVideoOptions(getVideoOptions(getHDVideoItem(serverVideoOptions.getVideos()), serverVideoOptions))
                .sdVideoOptions(getVideoOptions(getSDVideoItem(serverVideoOptions.getVideos()), serverVideoOptions))
                .build();
    }
}
