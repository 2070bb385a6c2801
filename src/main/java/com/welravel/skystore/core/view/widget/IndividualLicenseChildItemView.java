/*
 * Shows one item of a box set as a license entry: its own title, the DRM status and expiry date
 * from the base class, and the item's season and episode label, with no packshot.
 * setDownloadAndDrm must be called before initViews.
 */
package com.welravel.skystore.core.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.welravel.skystore.core.R;

public class IndividualLicenseChildItemView extends LicenseItemView {

    private SkyTextView seasonEpisode;

    public IndividualLicenseChildItemView(Context context) {
        super(context);
    }

    public IndividualLicenseChildItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndividualLicenseChildItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void setChildLabel() {
        // Reads the download stored by setDownloadAndDrm, so this only works after that call.
        this.seasonEpisode.setText(download.getBoxsetItemLabel());
    }

    @Override
    public void initViews() {
        setTitle(false);
        setStatus();
        setExpireDate();
        setChildLabel();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        seasonEpisode = findViewById(R.id.txt_season_episode);
    }

}
