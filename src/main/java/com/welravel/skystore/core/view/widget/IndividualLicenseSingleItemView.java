/*
 * Shows a single, non-box-set license entry with title, status, DRM expiry, packshot, and a second
 * label for the rental expiry. setExpireRent runs last in initViews, so when a store expiry is
 * present its text replaces the DRM end date that setExpireDate wrote.
 */
package com.welravel.skystore.core.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.welravel.skystore.core.R;

import lua.StringLookup;

public class IndividualLicenseSingleItemView extends LicenseItemView {

    private SkyTextView expireDateRent;

    public IndividualLicenseSingleItemView(Context context) {
        super(context);
    }

    public IndividualLicenseSingleItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndividualLicenseSingleItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void setExpireRent() {
        // A store expiry equal to this looked-up marker means there is nothing to show, and the
        // rent label is hidden.
        String marker = StringLookup.get(1516);
        if (!download.getEntitlement().getExpireOnStoreDate().equals(marker)) {
            // The timestamp is shown with its 'T' separator turned into a space and its 'Z'
            // replaced by the marker.
            String rent = download.getEntitlement().getExpireOnStoreDate().replace("T", " ").replace("Z", marker);
            this.expireDate.setText(rent);

            // A null license expiry gets a fixed text instead of a date.
            if (download.getEntitlement().getLicenseExpires() != null) {
                String rent_download = download.getEntitlement().getLicenseExpires().replace("T", " ").replace("Z", marker);
                this.expireDateRent.setText(rent_download);
            } else {
                this.expireDateRent.setText("Rent not played yet.");
            }

        } else {
            this.expireDateRent.setVisibility(View.GONE);
        }
    }

    @Override
    public void initViews() {
        setTitle(false);
        setStatus();
        setExpireDate();
        setPackshot();
        setExpireRent();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        expireDateRent = findViewById(R.id.txt_license_download_expire_rent_label);
    }
}
