/*
 * Shows a box-set license entry with its box-set title, its packshot, a status badge built from
 * the licenses of its sibling downloads, and a count of the episodes or movies in the set.
 * initViews runs its steps in a fixed order because setStatus reads the sibling list that
 * setChildDownloads fills. setNumberEpisodes loads that list again for its count.
 * setDownloadAndDrm from the base class must be called before initViews.
 */
package com.welravel.skystore.core.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.model.vo.client.DrmDownload;
import com.welravel.skystore.core.module.model.download.DownloadsRepositoryModule;
import com.welravel.skystore.core.util.SkyLocalization;
import com.welravel.skystore.core.util.SkyResources;
import com.welravel.skystore.models.catalog.CatalogSectionType;
import com.welravel.skystore.models.user.entitlement.Entitlement;

import java.util.List;

public class IndividualLicenseBoxSetItemView extends LicenseItemView {

    private SkyTextView nrEpisodes;
    /**
     * Sibling downloads of the entitlement's asset; the list is filled before setStatus reads it.
     */
    private List<DrmDownload> downloadList;

    public IndividualLicenseBoxSetItemView(Context context) {
        super(context);
    }

    public IndividualLicenseBoxSetItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndividualLicenseBoxSetItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Counts the downloads whose isExpired is true; e.g. three siblings with one expired give 1.
     */
    private int getNumberOfInvalidLicenses(List<DrmDownload> items) {
        int invalidLicenses = 0;
        for (DrmDownload d : items) {
            if (d.isExpired()) {
                invalidLicenses++;
            }
        }
        return invalidLicenses;
    }

    @Override
    public void initViews() {
        setTitle(true);
        // Must come before setStatus, which counts over this list.
        setChildDownloads();
        setStatus();
        setPackshot();
        setNumberEpisodes();
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Bound after the base class has bound its shared views.
        nrEpisodes = findViewById(R.id.txt_no_of_episodes);
    }

    @Override
    protected void setStatus() {

        int invalid = getNumberOfInvalidLicenses(downloadList);
        if (invalid == 0) {
            status.setBackground(getResources().getDrawable(R.drawable.rounded_green_background));

            status.setText(getResources().getString(R.string.devToolsValidLicensesBoxset));

        } else {

            status.setBackground(getResources().getDrawable(R.drawable.rounded_red_background));

            status.setText(String.format(getResources().getString(R.string.devToolsInvalidLicensesBoxset), invalid));
        }
    }

    private void setChildDownloads() {
        downloadList = DownloadsRepositoryModule.downloadsRepository().getDrmdownloadSiblings(getEntitlemet().getAssetId());
    }

    private void setNumberEpisodes() {
        Entitlement entitlement = download.getEntitlement();
        if (entitlement != null) {
            downloadList = DownloadsRepositoryModule.downloadsRepository().getDrmdownloadSiblings(entitlement.getAssetId());

            // A null list counts as zero items, and a label is still produced.
            int episodesCount = (downloadList == null) ? 0 : downloadList.size();
            String text;
            SkyResources resources = (SkyResources) getContext().getResources();
            // Movies sections use the movie plural and count strings; every other section type
            // uses the episode ones.
            if (download.getCatalogSectionType() == CatalogSectionType.Movies) {
                text = resources.getLocalizedString(R.string.movieCountLabel,
                        SkyLocalization.pluralArg(R.string.moviePlural, episodesCount),
                        SkyLocalization.arg(R.string.numMovies, episodesCount));
            } else {
                text = resources.getLocalizedString(R.string.episodeCountLabel,
                        SkyLocalization.pluralArg(R.string.episodePlural, episodesCount),
                        SkyLocalization.arg(R.string.numEpisodes, episodesCount));
            }
            nrEpisodes.setText(text);
        }
    }
}
