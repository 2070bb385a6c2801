/*
 * Builds the sticky header of a product detail page from an asset, the user's options and the
 * available offers. Each setData call clears the layout, inflates a fresh header binding, and then
 * chooses which call-to-action controls to show. With a preferred entitlement it shows play or
 * resume (with a season and episode suffix for entertainment episodes) and either a see-all-offers
 * or send-to-box button. Without one it shows a see-all-offers button or a single-offer price and
 * buy block. Clicks go to the button holder controller, offer callback or action listener from the
 * base layout, each only when present.
 */
package com.welravel.skystore.presentation.pdp.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.databinding.PdpStickyHeaderViewBinding;
import com.welravel.skystore.core.model.checker.ConnectivityChecker;
import com.welravel.skystore.core.model.database.DownloadsRepository;
import com.welravel.skystore.core.model.vo.client.DrmDownload;
import com.welravel.skystore.core.module.model.checker.ConnectivityCheckerModule;
import com.welravel.skystore.core.module.model.download.DownloadsRepositoryModule;
import com.welravel.skystore.core.phenix.model.vo.AssetProgress;
import com.welravel.skystore.core.util.OfferUtils;
import com.welravel.skystore.core.util.SkyLocalization;
import com.welravel.skystore.core.util.SkyResources;
import com.welravel.skystore.core.util.UserOptionUtils;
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

import java.util.List;

public class PDPAnchoredView extends BasePDPScrollingBehaviourLayout {

    public PDPAnchoredView(Context context) {
        super(context);
    }

    public PDPAnchoredView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PDPAnchoredView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setData(AssetDetailModel assetDetailModel,
                        Optional<UserOptionsContent> optionalUserOptionsContent,
                        List<OfferModel> offers,
                        OfferModel previousEntitlementOffer
    ) {

        ConnectivityChecker connectivityChecker = ConnectivityCheckerModule.androidConnectivityChecker();
        // Stays null when no user options are supplied; the branch below tests isPresent before
        // dereferencing it, and the offers-only branch never touches it.
        UserOptionUtils userOptionUtils = null;

        if (optionalUserOptionsContent.isPresent()) {
            userOptionUtils = UserOptionUtils.from(optionalUserOptionsContent.get());
        }

        // Clears the previous header so that repeated setData calls do not stack copies; inflating
        // with attachToRoot true then adds the new header to this view.
        this.removeAllViews();

        PdpStickyHeaderViewBinding dataBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.pdp_sticky_header_view, this, true);

        SkyResources skyResources = (SkyResources) getResources();

        if (optionalUserOptionsContent.isPresent() && userOptionUtils.getPreferredEntitlement().isPresent()) {
            dataBinding.entitlementContainer.setVisibility(View.VISIBLE);

            if (userOptionUtils.isPlayable()) {
                EntitlementContent content = userOptionUtils.getPreferredEntitlement().get().getContent();
                // Uses the resume label when the preferred content has recorded progress for its
                // asset type, and the plain play label otherwise.
                int playText = AssetProgress.getProgress(content).hasProgress(content.getAsset().getAssetType().get()) ? R.string.btnResume: R.string.play;

                String callToActionText = skyResources.getString(playText);

                // Picks the content the label should describe: an unsynced last-played download,
                // or else the content's own resume entry.
                Optional<EntitlementContent> entitlement = getLastPlayedAsset(userOptionUtils.getPreferredEntitlement().get(), content);

                if(entitlement.isPresent()) {
                    EntitlementContent entitlementContent = entitlement.get();
                    AssetType containingAssetType = entitlementContent.getContainingAssetType();

                    CatalogSectionType catalogSectionType = entitlementContent.getAsset().getCatalogSection().get();

                    // The suffix is added only for episodes in the Entertainment section. For
                    // example, season 2 episode 5 appends the localized season/episode text built
                    // from those two numbers to the play or resume label.
                    if (AssetType.Episode.equals(containingAssetType) && catalogSectionType.equals(CatalogSectionType.Entertainment)) {
                        AssetDetailModel episode = entitlementContent.getAsset();
                        int seasonNumber = episode.getSeasonNumber();
                        int epNumber = episode.getNumber();

                        String seasonString = skyResources.getLocalizedString(R.string.pdpPlaySeasonEp
                                , SkyLocalization.arg(R.string.seasonNumberKey, seasonNumber)
                                , SkyLocalization.arg(R.string.episodeItemNumberKey, epNumber));

                        callToActionText += seasonString;
                    }
                }

                dataBinding.ctaPlay.setText(callToActionText);
                dataBinding.ctaPlay.setVisibility(VISIBLE);
            }

            // With an entitlement, any offer at all shows see-all-offers. Send-to-box is
            // considered only when there are no offers, the device is connected, and the
            // entitlement chosen for SendToSTB allows it.
            if (offers.size() > 0) {
                dataBinding.ctaSeeAllOffers.setVisibility(VISIBLE);
            } else {
                Optional<Entitlement> stbEntitlement = userOptionUtils.getPreferredEntitlementFor(UserOptionUtils.EntitlementActionType.SendToSTB);

                if (connectivityChecker.isConnected() && stbEntitlement.isPresent()) {
                    if (stbEntitlement.get().canSendToStb()) {
                        dataBinding.ctaSendToSkybox.setVisibility(VISIBLE);
                    }
                }
            }

        } else if (!offers.isEmpty()) {

            // Without an entitlement, two or more offers show only see-all-offers, while exactly
            // one shows its price, title and buy button. An empty list shows no action.
            if (offers.size() > 1) {
                dataBinding.entitlementContainer.setVisibility(View.VISIBLE);

                dataBinding.ctaSeeAllOffers.setVisibility(VISIBLE);
            } else {
                OfferModel offer = offers.get(0);
                dataBinding.offerPriceTextView.setText(OfferUtils.getFormattedPrice(offer));
                dataBinding.offerContainer.setVisibility(View.VISIBLE);

                dataBinding.offerDescriptionTextView.setText(offer.getTitle().orNull());
                dataBinding.ctaBuy.setVisibility(VISIBLE);
                dataBinding.ctaBuy.setText(OfferUtils.getOfferLabels(offer, skyResources).getCTA());

                // The click handler captures this single offer, so the callback receives the offer
                // that was displayed.
                dataBinding.ctaBuy.setOnClickListener((event) -> getOfferCallback().ifPresent((cb) -> cb.onOfferCTAPressed(offer)));
            }
        }

        // These handlers are attached on every call whether or not the buttons were made visible;
        // a hidden button simply never receives clicks.
        dataBinding.ctaPlay.setOnClickListener((event) -> getButtonHolderController().ifPresent(ButtonHolderController::onPlayResumeClicked));
        dataBinding.ctaSendToSkybox.setOnClickListener((event) -> getButtonHolderController().ifPresent(ButtonHolderController::onSendToSTBClicked));

        dataBinding.ctaSeeAllOffers.setOnClickListener((event) -> getActionListener().ifPresent(OnDetailActionListener::onScrollTop));
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    /**
     * If the downloads repository reports an unsynced last-played download for the entitlement's
     * asset, that download's id is looked up among the content's children. An id not found there
     * yields absent rather than falling back. Only when there is no such download is the content's
     * resume entry returned.
     */
    private static Optional<EntitlementContent> getLastPlayedAsset(Entitlement entitlement, EntitlementContent content) {

        Optional<EntitlementContent> entitlementContent = content.getResume();

        DownloadsRepository downloadsRepository = DownloadsRepositoryModule.downloadsRepository();

        DrmDownload latestDrmDownload = downloadsRepository.getLastPlayedDrmDownloadNotSynced(entitlement.getAssetId());
        if (latestDrmDownload != null) {
            return Optional.fromNullable(EntitlementContent.getById(content.getContents(), latestDrmDownload.getId()));
        }

        return entitlementContent;
    }
}
