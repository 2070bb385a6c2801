/*
 * Renders the sticky product-page toolbar, with the title plus play/resume, buy, see-all-offers,
 * send-to-set-top-box and back actions. setData rebuilds the binding on every call and picks the
 * actions in one of two modes. When the user has a preferred entitlement, it shows play or resume
 * and the secondary actions. Otherwise it shows the price and buy action for an offer. Taps are
 * forwarded through optional callbacks from the base layout or through the action-item listener
 * set on this view.
 */
package com.welravel.skystore.presentation.pdp.views;

import android.content.Context;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.databinding.PdpStickyToolbarViewBinding;
import com.welravel.skystore.core.model.checker.ConnectivityChecker;
import com.welravel.skystore.core.model.vo.client.DrmDownload;
import com.welravel.skystore.core.module.model.checker.ConnectivityCheckerModule;
import com.welravel.skystore.core.module.model.download.DownloadsRepositoryModule;
import com.welravel.skystore.core.phenix.model.vo.AssetProgress;
import com.welravel.skystore.core.util.LocalizationLabels;
import com.welravel.skystore.core.util.OfferUtils;
import com.welravel.skystore.core.util.SkyLocalization;
import com.welravel.skystore.core.util.SkyResources;
import com.welravel.skystore.core.util.UserOptionUtils;
import com.welravel.skystore.core.view.widget.SkyActionBar;
import com.welravel.skystore.models.catalog.AssetDetailModel;
import com.welravel.skystore.models.catalog.AssetType;
import com.welravel.skystore.models.catalog.CatalogSectionType;
import com.welravel.skystore.models.catalog.OfferModel;
import com.welravel.skystore.models.user.entitlement.Entitlement;
import com.welravel.skystore.models.user.entitlement.EntitlementContent;
import com.welravel.skystore.models.user.entitlement.UserOptionsContent;
import com.welravel.skystore.presentation.pdp.controllers.ButtonHolderController;
import com.welravel.skystore.presentation.pdp.listeners.OnDetailActionListener;
import com.welravel.skystore.support.arrow.optional.Optional;
import com.welravel.skystore.support.util.StringUtils;

import java.util.List;

import lua.StringLookup;

public class PDPToolbarView extends BasePDPScrollingBehaviourLayout {

    /**
     * Null until the first setData call. The setTitle methods check for this.
     */
    private PdpStickyToolbarViewBinding viewBinding;

    private SkyActionBar.OnSkyActionItemClickListener onSkyActionItemClickListener;

    public PDPToolbarView(Context context) {
        super(context);
    }

    public PDPToolbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PDPToolbarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Optional<SkyActionBar.OnSkyActionItemClickListener> getOnSkyActionItemClickListener() {
        return Optional.fromNullable(onSkyActionItemClickListener);
    }

    /**
     * All visibility changes below only turn views on, so they depend on the freshly inflated
     * layout starting each action hidden.
     */
    @Override
    public void setData(AssetDetailModel assetsDetail, Optional<UserOptionsContent> userOptions, List<OfferModel> offers, OfferModel selectedOffer) {
        final ConnectivityChecker connectivityChecker = ConnectivityCheckerModule.androidConnectivityChecker();
        final SkyResources resources = (SkyResources) getResources();
        // Clears the previous binding's views before inflating a new one attached to this view, so
        // repeated calls do not stack toolbars.
        removeAllViews();
        viewBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.pdp_sticky_toolbar_view, this, true);
        viewBinding.toolbarTitle.setText(assetsDetail.getTitle());

        // The owned branch needs a preferred entitlement. A user with options but no preferred
        // entitlement falls through to the offer branch.
        if (userOptions.isPresent() && UserOptionUtils.from(userOptions.get()).getPreferredEntitlement().isPresent()) {
            UserOptionUtils userOptionUtils = UserOptionUtils.from(userOptions.get());
            Entitlement entitlement = UserOptionUtils.from(userOptions.get()).getPreferredEntitlement().get();

            // The play CTA is shown only for playable entitlements. The label is Resume when the
            // content's asset type has progress and Play otherwise.
            if (userOptionUtils.isPlayable()) {
                EntitlementContent entitlementContent = entitlement.getContent();
                AssetProgress assetProgress = AssetProgress.getProgress(entitlementContent);

                Optional<EntitlementContent> lastPlayedAsset = getLastPlayedAsset(entitlement, entitlementContent);

                // setting CTAs for playing content
                boolean isStartedAssetType = assetProgress.hasProgress(entitlementContent.getAsset().getAssetType().get());
                // Calling get on the asset type assumes the entitlement content's asset always has
                // a type.
                String labelCTA = resources.getString(isStartedAssetType ? R.string.btnResume : R.string.play);

                if (lastPlayedAsset.isPresent()) {
                    EntitlementContent entitlementContentPlayable = lastPlayedAsset.get();
                    CatalogSectionType catalogSectionType = entitlementContentPlayable.getAsset().getCatalogSection().get();
                    AssetType assetType = entitlementContentPlayable.getContainingAssetType();

                    // showing also SeasonNumber and EpisodeNumber if last played asset we have is an Episode of an Entertainment Show
                    if (AssetType.Episode.equals(assetType) && catalogSectionType.equals(CatalogSectionType.Entertainment)) {
                        AssetDetailModel asset = entitlementContentPlayable.getAsset();
                        int seasonNumber = asset.getSeasonNumber();
                        int episodeNumber = asset.getNumber();
                        // For an Entertainment episode, the localized season and episode numbers
                        // are appended to Play or Resume.
                        labelCTA += resources.getLocalizedString(
                                R.string.pdpPlaySeasonEp,
                                new LocalizationLabels.Argument[]{
                                        SkyLocalization.arg(R.string.seasonNumberKey, seasonNumber),
                                        SkyLocalization.arg(R.string.episodeItemNumberKey, episodeNumber)
                                }
                        );
                    }
                }
                viewBinding.ctaPlay.setText(labelCTA);
                viewBinding.ctaPlay.setVisibility(VISIBLE);
            }
            // Owned content shows no offer description.
            viewBinding.offerDescriptionTextView.setText(null);

            // If further offers remain, the user can scroll to them. Only when none remain is
            // send-to-STB considered, and then only when the device is online and the preferred
            // STB entitlement allows sending.
            if (offers.size() > 0) {
                viewBinding.ctaSeeAllOffers.setVisibility(View.VISIBLE);
            } else {
                Optional<Entitlement> preferredEntitlementFor = userOptionUtils.getPreferredEntitlementFor(UserOptionUtils.EntitlementActionType.SendToSTB);
                if (connectivityChecker.isConnected() && preferredEntitlementFor.isPresent()) {
                    if (preferredEntitlementFor.get().canSendToStb()) {
                        viewBinding.ctaSendToSkybox.setVisibility(VISIBLE);
                    }
                }
            }
        } else if (!offers.isEmpty()) {
            // See-all appears only when there is more than one offer, since a single offer is
            // already shown here.
            if (offers.size() > 1) {
                viewBinding.ctaSeeAllOffers.setVisibility(View.VISIBLE);
            }

            // An explicitly selected offer wins. Otherwise the preferred offer parsed from the
            // list is used, and calling get assumes a non-empty list always yields one.
            OfferModel offer = selectedOffer != null
                    ? selectedOffer
                    : OfferUtils.parseRawOffers(offers).getPreferredOffer().get();

            viewBinding.offerPriceTextView.setText(OfferUtils.getFormattedPrice(offer));
            // The old price is shown struck through only when the offer has one.
            if (offer.getPreviousPrice().isPresent()) {
                String previousPrice = OfferUtils.getFormattedPrice(offer.getCurrencySymbol(), offer.getPreviousPrice().or(StringLookup.get(1821)));
                viewBinding.offerPreviousPriceTextView.setText(StringUtils.strikethroughText(previousPrice));
            }
            viewBinding.offerDescriptionTextView.setText(offer.getTitle().orNull());

            viewBinding.ctaBuy.setText(OfferUtils.getOfferLabels(offer, (SkyResources) getResources()).getCTA());
            viewBinding.ctaBuy.setVisibility(VISIBLE);

            // The chosen offer is captured, so the tap reports the offer that was displayed even
            // if the selection changes later.
            viewBinding.ctaBuy.setOnClickListener(v -> getOfferCallback().ifPresent(offerCallback -> offerCallback.onOfferCTAPressed(offer)));
        }

        // These listeners are attached whether or not their buttons were made visible. Each one
        // does nothing when its controller or listener is absent.
        viewBinding.ctaPlay.setOnClickListener(view -> getButtonHolderController().ifPresent(ButtonHolderController::onPlayResumeClicked));
        viewBinding.ctaSendToSkybox.setOnClickListener(view -> getButtonHolderController().ifPresent(ButtonHolderController::onSendToSTBClicked));
        viewBinding.ctaSeeAllOffers.setOnClickListener(view -> getActionListener().ifPresent(OnDetailActionListener::onScrollTop));

        // Goes through the Optional getter, so the back tap is ignored when no listener has been
        // set.
        viewBinding.imgActionBack.setOnClickListener(v -> getOnSkyActionItemClickListener().ifPresent(onActionItemClickListener -> onSkyActionItemClickListener.onActionItemClicked(SkyActionBar.ActionItem.BACK)));
    }

    /**
     * Starts from the entitlement's resume content. If the downloads repository has a last-played
     * DRM download that is not yet synced for this asset, that download's content is used instead.
     * The result becomes absent if no content matches the download id.
     */
    private static Optional<EntitlementContent> getLastPlayedAsset(Entitlement entitlement, EntitlementContent entitlementContent) {
        Optional<EntitlementContent> lastPlayedAsset = entitlementContent.getResume();

        DrmDownload downloadLastPlayedNotSynced = DownloadsRepositoryModule.downloadsRepository().getLastPlayedDrmDownloadNotSynced(entitlement.getAssetId());
        if (downloadLastPlayedNotSynced != null) {
            DrmDownload drmDownload = downloadLastPlayedNotSynced;
            lastPlayedAsset = Optional.fromNullable(EntitlementContent.getById(entitlementContent.getContents(), drmDownload.getId()));
        }
        return lastPlayedAsset;
    }

    public void setOnSkyActionItemClickListener(SkyActionBar.OnSkyActionItemClickListener onSkyActionItemClickListener) {
        this.onSkyActionItemClickListener = onSkyActionItemClickListener;
    }

    /**
     * Both title overloads are no-ops before setData has created the binding.
     */
    public void setTitle(Spannable spannable) {
        if (viewBinding != null) {
            viewBinding.toolbarTitle.setText(spannable);
        }
    }

    public void setTitle(String text) {
        if (viewBinding != null) {
            viewBinding.toolbarTitle.setText(text);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }
}
