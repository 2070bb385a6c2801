/*
 * Fetches catalog detail for a playable asset, finds the requested asset inside the returned tree,
 * and derives a display label for it. run sends an uncached request. The success handler searches
 * the response recursively by asset id and for a Boxset node. If the asset is absent but a boxset
 * exists, it looks under the season id. When that season has no included assets, it sends a
 * second, low-priority request to the season's self link. setData fills data and label, and then
 * the block ends through BaseBlock; listeners read getData, getBoxsetData and getLabel after
 * completion.
 */
package com.welravel.skystore.core.phenix.consume.Blocks;

import com.android.volley.RequestQueue;
import com.welravel.skystore.comms.caching.CacheStrategy;
import com.welravel.skystore.comms.caching.CacheStrategyModule;
import com.welravel.skystore.comms.headers.HeaderProvider;
import com.welravel.skystore.core.module.model.ObjectMapperModule;
import com.welravel.skystore.core.phenix.model.vo.AssetPlayable;
import com.welravel.skystore.core.phenix.module.model.request.HeaderProviderModule;
import com.welravel.skystore.models.HypermediaLink;
import com.welravel.skystore.models.catalog.AssetDetailModel;
import com.welravel.skystore.models.catalog.AssetType;
import com.welravel.skystore.services.platform.catalog.GetAssetDetail;
import com.fasterxml.jackson.databind.ObjectMapper;

import java8.util.stream.StreamSupport;

import lua.StringLookup;

public class AssetDetailsBlock extends BaseBlock {
    private final RequestQueue requestQueue;
    private final AssetPlayable playableAsset;
    private final ObjectMapper jsonMapper;
    private final HeaderProvider headerProvider;
    /**
     * Used only for the first request; the follow-up season request uses the low-priority cache
     * strategy instead.
     */
    private final CacheStrategy noCache;

    /**
     * After success this holds the matched asset. It holds the whole response when neither the
     * asset nor a boxset was found in the tree.
     */
    private AssetDetailModel data;
    private AssetDetailModel boxsetData;
    /**
     * Stays null unless a boxset is present and the resolved asset is a Programme or an Episode.
     */
    private String label;

    public AssetDetailsBlock(RequestQueue requestQueue, AssetPlayable playableAsset){
        this.requestQueue = requestQueue;
        this.playableAsset = playableAsset;

        jsonMapper = ObjectMapperModule.objectMapper();
        headerProvider = HeaderProviderModule.authenticatedHeaderProvider();
        noCache = CacheStrategyModule.noCacheStrategy();
    }

    private String getBoxsetMovieLabel(int index, int total){
        // index is zero-based, so one is added before formatting; for example, index 2 with total
        // 5 gives the arguments 3 and 5.
        return String.format(StringLookup.get(96), index + 1, total);
    }

    /**
     * Depth-first pre-order search. The node itself is checked first, then each included asset in
     * list order. It returns the first case-insensitive id match, or null.
     */
    private AssetDetailModel getById(AssetDetailModel assetDetail, String id){
        if(assetDetail != null && assetDetail.getId() != null && assetDetail.getId().equalsIgnoreCase(id) ){
            return assetDetail;
        }
        if(assetDetail != null && assetDetail.getIncludedAssets() != null && assetDetail.getIncludedAssets().size() > 0){
            for (AssetDetailModel asset :assetDetail.getIncludedAssets()) {
                AssetDetailModel assetDetailModel = getById(asset, id);
                if (assetDetailModel != null){
                    return assetDetailModel;
                }
            }
        }
        return null;
    }

    /**
     * Same pre-order walk as getById but compares asset type, so the first Boxset met from the top
     * wins.
     */
    private AssetDetailModel getByType(AssetDetailModel assetDetail, AssetType type){
        if(assetDetail != null && assetDetail.getAssetType().get() == type){
            return assetDetail;
        }
        if(assetDetail != null && assetDetail.getIncludedAssets() != null && assetDetail.getIncludedAssets().size() > 0){
            for (AssetDetailModel asset :assetDetail.getIncludedAssets()) {
                AssetDetailModel assetDetailModel = getByType(asset, type);
                if (assetDetailModel != null){
                    return assetDetailModel;
                }
            }
        }
        return null;
    }

    private String getEpisodeLabel(int seasonNumber, int episodeNumber){
        // For example, season 2 episode 5 gives "S2 Ep5".
        return String.format("S%d Ep%d", seasonNumber, episodeNumber);
    }

    /**
     * Returns the position of the match within the included list of whichever node directly
     * contains it, not an overall position. For example, a boxset whose first season holds the
     * match as its third child yields 2. Returns -1 when nothing matches.
     */
    private int getIndexById(AssetDetailModel assetDetail, String id){
        if(assetDetail != null && assetDetail.getIncludedAssets() != null && assetDetail.getIncludedAssets().size() > 0){
            for (int i = 0; i < assetDetail.getIncludedAssets().size(); i++) {
                AssetDetailModel assetDetailModel = assetDetail.getIncludedAssets().get(i);
                if (assetDetailModel != null && assetDetailModel.getId() != null && assetDetailModel.getId().equalsIgnoreCase(id)){return i;}
                int index = getIndexById(assetDetailModel, id);
                if (index >= 0){return index;}
            }
        }
        return -1;
    }

    private void handleGetAssetDetailError(){
        this.endOnFail(this);
    }

    private void handleGetAssetDetailSuccess(AssetDetailModel assetDetail){
        data = getById(assetDetail, playableAsset.getAssetId());

        boxsetData = getByType(assetDetail, AssetType.Boxset);

        // The asset is not found anywhere in the tree but a boxset is, so the asset is looked for
        // under its season instead.
        if(data == null && boxsetData != null){
            AssetDetailModel season = getById(assetDetail, playableAsset.getSeasonId());
            if (season != null){
                // The season already carries its children, so the asset is searched only within
                // that season and the block ends at once.
                if (season.getIncludedAssets().size() > 0){
                    AssetDetailModel asset = getById(season, playableAsset.getAssetId());
                    if (asset == null){ this.endOnFail(this); return; }
                    setData(asset, boxsetData);
                    this.endOnSuccess(this);
                    return;
                }else {
                    // Reissue the request with the self link from the included data
                    String discoveryLink = season.getSelfLink().or(HypermediaLink.EMPTY).getHRef();
                    // The follow-up request reuses the same queue, mapper and headers. boxsetData
                    // from the first response is kept and paired with the asset found in the
                    // second response.
                    GetAssetDetail getAssetDetail = new GetAssetDetail(discoveryLink, requestQueue, GetAssetDetail.getGetAssetDetailRequestFactory(jsonMapper, headerProvider, CacheStrategyModule.lowPriorityCacheStrategy()));
                    getAssetDetail.execute(
                            response -> {
                                AssetDetailModel asset = getById(response.getContent(), playableAsset.getAssetId());
                                if (asset == null){ AssetDetailsBlock.this.endOnFail(AssetDetailsBlock.this); return; }
                                setData(asset, boxsetData);
                                AssetDetailsBlock.this.endOnSuccess(AssetDetailsBlock.this);
                            },
                            error -> {
                                AssetDetailsBlock.this.endOnFail(AssetDetailsBlock.this);
                            });
                    // Returns without ending the block; it ends later from one of the callbacks
                    // above.
                    return;
                }
            }else{
                this.endOnFail(this);
                return;
            }

        }else{
            // Reached when the asset was found directly or there is no boxset; without a match,
            // the whole response becomes data.
            setData(data != null ? data : assetDetail, boxsetData);
            this.endOnSuccess(this);
        }
    }

    private void setData(AssetDetailModel dataModel, AssetDetailModel boxSetModel) {
        data = dataModel;
        // For a Programme inside a boxset, the label gives its position. index comes from
        // getIndexById, and total is the child count of the boxset's first included asset, or of
        // the boxset itself when it has none.
        if(boxSetModel != null && data.getAssetType().get() == AssetType.Programme){
            int index = getIndexById(boxSetModel, data.getId());
            AssetDetailModel seasonDto = StreamSupport.stream(boxSetModel.getIncludedAssets()).findFirst().orElse(boxSetModel);
            label = getBoxsetMovieLabel(index, seasonDto.getIncludedAssets().size());
        }else if(boxSetModel != null && data.getAssetType().get() == AssetType.Episode){
            // An Episode is labelled from its own season and episode numbers, not from its
            // position in the boxset.
            label = getEpisodeLabel(data.getSeasonNumber(), data.getNumber());
        }
    }

    public AssetDetailModel getBoxsetData() {
        return boxsetData;
    }

    public AssetDetailModel getData() {
        return data;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void run() {
        String assetDetailEndpoint = playableAsset.getPdpDetailsEndpoint();
        // A new request object is built on every run, always with the no-cache strategy.
        GetAssetDetail getAssetDetail = new GetAssetDetail(assetDetailEndpoint, requestQueue, GetAssetDetail.getGetAssetDetailRequestFactory(jsonMapper, headerProvider, noCache));

        getAssetDetail.execute(
                response -> {
                    handleGetAssetDetailSuccess(response.getContent());
                },
                error -> {
                    handleGetAssetDetailError();
                });
    }
}
