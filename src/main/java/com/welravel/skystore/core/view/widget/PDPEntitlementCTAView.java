/*
 * Builds the play/resume, send-to-STB and status area of a product detail page from a user's
 * options content. setData inflates the bound layout into this frame and picks the preferred
 * playable entitlement. From it, it fills the offer-type label, the play button text and progress
 * bar, and the expiry and pre-order messages. It then shows the send-to-STB button only when the
 * device is connected and the preferred entitlement allows it. Button clicks go to the listener
 * given to setActionListener, which is read at click time, so it can be set before or after
 * setData. The play button comes back in a weak reference, or null when nothing is playable.
 */
package com.welravel.skystore.core.view.widget;

import android.content.Context;
import android.content.res.Resources;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.databinding.PdpEntitlementCtaViewBinding;
import com.welravel.skystore.core.model.checker.ConnectivityChecker;
import com.welravel.skystore.core.model.vo.client.DrmDownload;
import com.welravel.skystore.core.module.model.checker.ConnectivityCheckerModule;
import com.welravel.skystore.core.module.model.download.DownloadsRepositoryModule;
import com.welravel.skystore.core.module.util.ScreenSizeModule;
import com.welravel.skystore.core.phenix.model.vo.AssetProgress;
import com.welravel.skystore.core.util.LocalizationLabels;
import com.welravel.skystore.core.util.OfferUtils;
import com.welravel.skystore.core.util.SkyLocalization;
import com.welravel.skystore.core.util.SkyResources;
import com.welravel.skystore.core.util.UserOptionUtils;
import com.welravel.skystore.core.util.time.AndroidTimeFormatter;
import com.welravel.skystore.core.util.time.EntitlementUtils;
import com.welravel.skystore.models.catalog.AssetDetailModel;
import com.welravel.skystore.models.catalog.AssetType;
import com.welravel.skystore.models.catalog.CatalogSectionType;
import com.welravel.skystore.models.catalog.OfferModel;
import com.welravel.skystore.models.catalog.PhysicalFulfilment;
import com.welravel.skystore.models.user.entitlement.Entitlement;
import com.welravel.skystore.models.user.entitlement.EntitlementContent;
import com.welravel.skystore.models.user.entitlement.UserOptionsContent;
import com.welravel.skystore.presentation.pdp.listeners.OnButtonHolderActions;
import com.welravel.skystore.support.arrow.optional.Optional;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.flexbox.JustifyContent;

import java.lang.ref.WeakReference;
import java.util.List;

import java8.util.stream.StreamSupport;

import lua.StringLookup;

public class PDPEntitlementCTAView extends FrameLayout {
    /**
     * Receives play/resume and send-to-STB clicks; while it is null, clicks on those buttons do
     * nothing.
     */
    private OnButtonHolderActions actionListener;

    public PDPEntitlementCTAView(Context context) {
        super(context);
    }

    public PDPEntitlementCTAView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PDPEntitlementCTAView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Layout used when there are no offers. It hides the offer-type label (GONE, so it takes no
     * space), strips the container's background, padding and top margins, packs the flex row to
     * its start and left-aligns both messages.
     */
    private void alignLeft(PdpEntitlementCtaViewBinding layout) {
        layout.entitlementOfferType.setVisibility(View.GONE);
        layout.pdpPaddingContainer.setMinimumHeight(0);
        layout.pdpPaddingContainer.setBackgroundResource(0);
        layout.pdpPaddingContainer.setPadding(0, 0, 0, 0);
        // These casts assume the padding container and offer label sit in a LinearLayout and the
        // play container in a FlexboxLayout; a different parent in the layout would throw
        // ClassCastException here.
        LinearLayout.LayoutParams containerParams = (LinearLayout.LayoutParams) layout.pdpPaddingContainer.getLayoutParams();
        containerParams.topMargin = 0;
        layout.pdpPaddingContainer.setLayoutParams(containerParams);
        LinearLayout.LayoutParams offerTypeParams = (LinearLayout.LayoutParams) layout.entitlementOfferType.getLayoutParams();
        offerTypeParams.topMargin = 0;
        layout.entitlementOfferType.setLayoutParams(offerTypeParams);
        layout.pdpFlexContainer.setJustifyContent(JustifyContent.FLEX_START);
        FlexboxLayout.LayoutParams playContainerParams = (FlexboxLayout.LayoutParams) layout.ctaPlayContainer.getLayoutParams();
        playContainerParams.leftMargin = 0;
        layout.ctaPlayContainer.setLayoutParams(playContainerParams);
        layout.expiryMessage.setGravity(Gravity.LEFT);
        layout.preOrderMessage.setGravity(Gravity.LEFT);
    }

    /**
     * Builds a resource key from the entry name of the description string, a StringLookup fragment
     * and the entitlement type, then localizes it with no arguments; a missing key throws
     * NotFoundException, which setData catches and treats as no verb.
     */
    private String getEntitlementTypeConjugatedVerb(SkyResources resources, Entitlement entitlement) throws Resources.NotFoundException {
        return resources.getLocalizedString(resources.getResourceEntryName(R.string.entitlementTypeDescriptionConjugatedVerb) + StringLookup.get(1032) + entitlement.getType(), new LocalizationLabels.Argument[0]);
    }

    /**
     * Content played from a local download that has not yet been synced wins over the server's
     * resume content; it is found by the download's id among the content's children, and if that
     * id is not among them the result is empty rather than falling back to resume.
     */
    private static Optional<EntitlementContent> getLastPlayedAsset(Entitlement entitlement, EntitlementContent content) {
        Optional<EntitlementContent> resume = content.getResume();
        DrmDownload downloadForLastPlayedNotSync = DownloadsRepositoryModule.downloadsRepository().getLastPlayedDrmDownloadNotSynced(entitlement.getAssetId());
        return downloadForLastPlayedNotSync != null ? Optional.fromNullable(EntitlementContent.getById(content.getContents(), downloadForLastPlayedNotSync.getId())) : resume;
    }

    /**
     * Boxsets never show the bar, whatever their progress; otherwise it shows only when
     * hasProgress is set, and the percentage is cut to an int (42.9 becomes 42).
     */
    private void setProgressBar(EntitlementContent content, PdpEntitlementCtaViewBinding layout, boolean hasProgress, AssetProgress assetProgress) {
        if (AssetType.Boxset.equals(content.getContainingAssetType())) {
            layout.prgMovie.setVisibility(View.GONE);
            return;
        }
        layout.prgMovie.setVisibility(hasProgress ? View.VISIBLE : View.GONE);
        layout.prgMovie.setProgress((int) assetProgress.getProgressPercentage());
    }

    public void setActionListener(OnButtonHolderActions actionListener) {
        this.actionListener = actionListener;
    }

    public WeakReference<View> setData(UserOptionsContent content) {
        // attachToRoot is true, so each call adds a newly inflated layout as a child of this view.
        PdpEntitlementCtaViewBinding layout = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.pdp_entitlement_cta_view, this, true);
        WeakReference<View> playResume = null;
        UserOptionUtils options = UserOptionUtils.from(content);
        SkyResources resources = (SkyResources) getResources();
        ConnectivityChecker connectivityChecker = ConnectivityCheckerModule.androidConnectivityChecker();
        String entitlementTypeConjugatedVerb;
        String offerTypeTitle;
        EntitlementContent lastPlayedContent;
        if (options.isPlayable()) {
            // get() depends on isPlayable meaning a Play entitlement exists; if it does not, this
            // throws.
            Entitlement entitlement = options.getPreferredEntitlementFor(UserOptionUtils.EntitlementActionType.Play).get();
            EntitlementContent entitlementContent = entitlement.getContent();
            Optional<EntitlementContent> lastPlayedAsset = getLastPlayedAsset(entitlement, entitlementContent);
            AssetProgress assetProgress = AssetProgress.getProgress(entitlementContent);
            // With offers, the offer-type label and the landscape background are set up; with
            // none, the compact left-aligned layout is used instead, and alignLeft then makes the
            // label GONE.
            if (!content.getOffers().isEmpty()) {
                try {
                    entitlementTypeConjugatedVerb = getEntitlementTypeConjugatedVerb(resources, entitlement);
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                    entitlementTypeConjugatedVerb = null;
                }
                if (entitlement.getOffer().isPresent() && entitlement.getOffer().get().getTitle().isPresent()) {
                    offerTypeTitle = entitlement.getOffer().get().getTitle().get();
                } else {
                    offerTypeTitle = null;
                }
                // The label needs both the verb and the offer title; INVISIBLE keeps its space, so
                // the rows below do not move up.
                if (TextUtils.isEmpty(entitlementTypeConjugatedVerb) || TextUtils.isEmpty(offerTypeTitle)) {
                    layout.entitlementOfferType.setVisibility(View.INVISIBLE);
                } else {
                    layout.entitlementOfferType.setText(resources.getLocalizedString(R.string.entitlementTypeDescriptionConjugatedVerb, SkyLocalization.arg(R.string.entitlementTypeConjugatedVerbKey, entitlementTypeConjugatedVerb), SkyLocalization.arg(R.string.entitlementOfferTypeKey, offerTypeTitle)));
                    layout.entitlementOfferType.setVisibility(View.VISIBLE);
                }
                // Resource 0 clears the background, so portrait has no rounded panel.
                layout.pdpPaddingContainer.setBackgroundResource(ScreenSizeModule.isLandscape(resources) ? R.drawable.light_blue_rounded_background : 0);
            } else {
                layout.entitlementOfferType.setVisibility(View.INVISIBLE);
                alignLeft(layout);
            }
            layout.ctaPlay.setVisibility(View.VISIBLE);
            playResume = new WeakReference<>(layout.ctaPlay);
            // Button text and bar are first taken from the preferred entitlement's own progress,
            // then replaced below if there is last-played content.
            boolean hasProgress = assetProgress.hasProgress(entitlementContent.getAsset().getAssetType().get());
            String txtBtn = resources.getString(hasProgress ? R.string.btnResume : R.string.play);
            setProgressBar(entitlementContent, layout, hasProgress, assetProgress);
            if (lastPlayedAsset.isPresent()) {
                lastPlayedContent = lastPlayedAsset.get();
                assetProgress = AssetProgress.getProgress(lastPlayedContent);
                hasProgress = assetProgress.hasProgress(lastPlayedContent.getAsset().getAssetType().get());
                txtBtn = resources.getString(hasProgress ? R.string.btnResume : R.string.play);
                setProgressBar(entitlementContent, layout, hasProgress, assetProgress);
                CatalogSectionType catalogSectionType = lastPlayedContent.getAsset().getCatalogSection().get();
                AssetType containingAssetType = lastPlayedContent.getContainingAssetType();
                // Only episodes in the Entertainment section get the localized season and episode
                // suffix added to the Play/Resume text; other last-played content keeps the plain
                // label.
                if (AssetType.Episode.equals(containingAssetType) && catalogSectionType.equals(CatalogSectionType.Entertainment)) {
                    AssetDetailModel assetDetails = lastPlayedContent.getAsset();
                    txtBtn = txtBtn + resources.getLocalizedString(R.string.pdpPlaySeasonEp, SkyLocalization.arg(R.string.seasonNumberKey, assetDetails.getSeasonNumber()), SkyLocalization.arg(R.string.episodeItemNumberKey, assetDetails.getNumber()));
                }
            }
            layout.ctaPlay.setText(txtBtn);
            layout.ctaPlay.setOnClickListener(v -> {
                if (PDPEntitlementCTAView.this.actionListener != null) {
                    PDPEntitlementCTAView.this.actionListener.onPlayResumeClicked();
                }
            });
            // The expiry label can depend on a local download of the asset; a null result hides
            // the message.
            Spanned expiry = EntitlementUtils.getExpiryLabel(resources, entitlement, DownloadsRepositoryModule.downloadsRepository().getDownloadForId(entitlement.getAssetId()));
            if (expiry != null) {
                layout.expiryMessage.setText(expiry);
                // The spoken description is copied from the styled text, so accessibility services
                // read the same words.
                layout.expiryMessage.setContentDescription(layout.expiryMessage.getText());
                layout.expiryMessage.setVisibility(View.VISIBLE);
            } else {
                layout.expiryMessage.setVisibility(View.GONE);
            }
            List<Entitlement> entitlements = options.getEDREntitlements();
            if (!entitlements.isEmpty()) {
                StringBuilder labels = new StringBuilder();
                // Each EDR entitlement adds one release line followed by a newline; its offer,
                // physical fulfilment and title must be present or get() throws, while a missing
                // release date is passed on as null.
                StreamSupport.stream(entitlements).forEach(edrEntitlement -> {
                    OfferModel offer = edrEntitlement.getOffer().get();
                    PhysicalFulfilment physicalFulfilment = offer.getPhysicalFulfilment().get();
                    labels.append(OfferUtils.getReleaseDateText(new AndroidTimeFormatter(), resources, R.string.preOrderRelease, physicalFulfilment.getReleaseDate().orNull(), physicalFulfilment.getTitle().get()));
                    labels.append("\n");
                });
                // trim removes the trailing newline; if every line is blank, the message is
                // hidden.
                if (labels.toString().trim().length() > 0) {
                    layout.preOrderMessage.setText(labels.toString().trim());
                    layout.preOrderMessage.setVisibility(View.VISIBLE);
                } else {
                    layout.preOrderMessage.setVisibility(View.GONE);
                }
            } else {
                layout.preOrderMessage.setVisibility(View.GONE);
            }
        } else {
            // With nothing playable, the pre-order message keeps its layout default and playResume
            // stays null.
            layout.ctaPlay.setVisibility(View.GONE);
            layout.expiryMessage.setVisibility(View.GONE);
        }
        // The send-to-STB section runs whether or not the content is playable.
        Optional<Entitlement> sendToSTBEntitlementOptional = options.getPreferredEntitlementFor(UserOptionUtils.EntitlementActionType.SendToSTB);
        if (connectivityChecker.isConnected() && sendToSTBEntitlementOptional.isPresent() && sendToSTBEntitlementOptional.get().canSendToStb()) {
            layout.ctaStb.setOnClickListener(v -> {
                if (PDPEntitlementCTAView.this.actionListener != null) {
                    PDPEntitlementCTAView.this.actionListener.onSendToSTBClicked();
                }
            });
            layout.ctaStbContainer.setVisibility(View.VISIBLE);
            layout.ctaStb.setVisibility(View.VISIBLE);
        } else {
            // Only the container is hidden; ctaStb keeps whatever visibility it already had.
            layout.ctaStbContainer.setVisibility(View.GONE);
        }
        return playResume;
    }
}
