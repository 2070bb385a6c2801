/*
 * Base view for a row in a license list, holding the shared title, status badge, expiry label and
 * packshot. onFinishInflate binds the child views, and setDownloadAndDrm stores the download and
 * its DRM rights. initViews does nothing here; each subclass overrides it to call the protected
 * setters it needs. Those setters read the stored download and rights, so setDownloadAndDrm must
 * come before initViews.
 */
package com.welravel.skystore.core.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.model.vo.client.DrmDownload;
import com.welravel.skystore.core.module.util.ImageUrlGeneratorModule;
import com.welravel.skystore.core.phenix.devtools.admin.model.ConfigUI;
import com.welravel.skystore.core.util.ImageUrlGenerator;
import com.welravel.skystore.models.catalog.AssetDetailModel;
import com.welravel.skystore.models.user.entitlement.Entitlement;
import com.welravel.skystore.presentation.view.widget.BridgePackshotModule;
import com.welravel.skystore.support.arrow.optional.Optional;
import com.lannebex.drmagent.DRMRights;

import java.text.SimpleDateFormat;

import lua.StringLookup;

class LicenseItemView extends LinearLayout {

    private BridgePackshotModule packshotModule;
    private ImageUrlGenerator imageUrlGenerator;

    protected SkyTextView title;
    protected SkyTextView status;
    protected SkyTextView expireDate;
    protected DrmDownload download;
    /**
     * May be null, in which case setStatus and setExpireDate show error texts.
     */
    protected DRMRights drmRights;

    public LicenseItemView(Context context) {
        super(context);
    }

    public LicenseItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LicenseItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Entitlement getEntitlemet() {
        // Dereferences download, so this throws NullPointerException if called before
        // setDownloadAndDrm.
        return this.download.getEntitlement();
    }

    /**
     * Empty hook; each subclass chooses which setters run and in what order.
     */
    public void initViews() {

    }

    protected void loadPackshotImage(AssetDetailModel entitlementVO) {
        packshotModule.initialize();
        // Uses the download packshot type, unlike the catalog tiles.
        packshotModule.setAssetInfo(entitlementVO, Optional.absent(), imageUrlGenerator, ConfigUI.PackshotType.packshotDownload, Optional.absent());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        status = (SkyTextView) findViewById(R.id.status);
        title = findViewById(R.id.txt_license_content_title);
        expireDate = findViewById(R.id.txt_license_download_expire_label);
        packshotModule = (BridgePackshotModule) findViewById(R.id.img_packshot);
        // The generator is fetched here rather than in the constructors, so loadPackshotImage can
        // only run once inflation has finished.
        imageUrlGenerator = ImageUrlGeneratorModule.imageUrlGenerator();
    }

    public void setDownloadAndDrm(DrmDownload download, DRMRights drmRights) {
        this.download = download;
        this.drmRights = drmRights;
    }

    protected void setExpireDate() {
        // There are three outcomes. Rights with an end date show it formatted with the looked-up
        // pattern, rights without one show the expired text, and missing rights show the error
        // text.
        if (drmRights != null) {

            if (drmRights.getEndDate() != null) {
                expireDate.setText(new SimpleDateFormat(StringLookup.get(303)).format(drmRights.getEndDate()));
            } else {
                expireDate.setText(getResources().getString(R.string.devToolsLicenseExpired));
            }

        } else {
            expireDate.setText(getResources().getString(R.string.devToolsErrorGettingLicense));
        }

    }

    protected void setPackshot() {
        Entitlement entitlement = getEntitlemet();
        // No packshot is loaded when the download has no entitlement, so the module stays as
        // inflated.
        if (entitlement != null) {
            loadPackshotImage(entitlement.getContent().getAsset());
        }
    }

    protected void setStatus() {
        if (drmRights != null) {
            // The badge text is the rights type's name with underscores turned into spaces.
            status.setText(drmRights.getDRMRightsType().toString().replace("_", " "));

            // The badge is green only when the shown text equals VALID's name exactly; every other
            // rights type is red.
            if (status.getText().equals(DRMRights.DRMRightsType.VALID.toString())) {
                status.setBackground(getResources().getDrawable(R.drawable.rounded_green_background));
            } else {
                status.setBackground(getResources().getDrawable(R.drawable.rounded_red_background));
            }

        } else {
            status.setText(getResources().getString(R.string.devToolsErrorGettingLicenseTitle));
            status.setBackground(getResources().getDrawable(R.drawable.rounded_red_background));

        }
    }

    protected void setTitle(boolean isBoxset) {
        // Box-set rows show the box-set title; all other rows show the item's own title.
        if (isBoxset) {
            title.setText(download.getBoxsetTitle());
        } else {
            title.setText(download.getTitle());
        }
    }

}
