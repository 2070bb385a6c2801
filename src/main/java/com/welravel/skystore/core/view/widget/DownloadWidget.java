/*
 * A clickable bar inflated from R.layout.download_bar that shows a download's state as coloured
 * text and a tinted icon, and forwards clicks to a Listener. setLabel picks the colour and
 * message: a null download gives the light blue download prompt, while a download's state picks a
 * yellow or grey style. The isDownload flag that setLabel sets then decides, in onClick, which
 * listener callback a click goes to. setListener has to be called before an enabled widget is
 * clicked, since onClick calls the listener without a null check.
 */
package com.welravel.skystore.core.view.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.model.vo.client.DrmDownload;
import com.welravel.skystore.core.model.vo.client.enumeration.DownloadState;

import lua.StringLookup;

public class DownloadWidget extends RelativeLayout implements View.OnClickListener {

    public static final float ALPHA_ENABLED = 0.0F;
    private static final float ALPHA_DISABLED = 0.0F;

    /**
     * True once setLabel has received a non-null download; onClick uses it to choose between the
     * two callbacks.
     */
    private boolean isDownload;
    private TextView downloadInfo;
    private ImageView downloadButton;
    private Listener onClickListener;

    static {
        StringLookup.init(DownloadWidget.class, 355);
    }

    public DownloadWidget(Context context) {
        this(context, null);
    }

    public DownloadWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownloadWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        postConstruct();
    }

    private void postConstruct() {
        // In the editor preview nothing is inflated, so downloadInfo and downloadButton stay null
        // there.
        if (!isInEditMode()) {
            LayoutInflater.from(getContext()).inflate(R.layout.download_bar, this, true);

            downloadInfo = (TextView) findViewById(R.id.txt_info_download);
            downloadButton = (ImageView) findViewById(R.id.button_download);

            // The whole bar, not only the icon, receives clicks.
            setOnClickListener(DownloadWidget.this);
            // Alpha follows the enabled state only at construction; a later setEnabled does not
            // change it here.
            if (isEnabled()) {
                setAlpha(1.0F);
            } else {
                setAlpha(0.2F);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Disabled widgets ignore clicks. The options callback gets the info text view, not the
        // clicked view.
        if (isEnabled()) {
            if (isDownload) {
                onClickListener.onOptionsClicked(downloadInfo);
            } else {
                onClickListener.onDownloadClicked(v);
            }
        }
    }

    /**
     * Writes straight to the inflated child views, so it needs the layout to have been inflated. A
     * null download resets to the start-download look and clears isDownload.
     */
    public void setLabel(final DrmDownload download) {
        final Resources resources = getResources();
        if (download == null) {
            downloadInfo.setTextColor(resources.getColor(R.color.light_blue_1));
            downloadButton.setColorFilter(resources.getColor(R.color.light_blue_1), PorterDuff.Mode.SRC_IN);
            downloadInfo.setText(R.string.download);
            isDownload = false;
        } else {
            isDownload = true;
            final DownloadState state = download.getDownloadState();
            // Suffix closed with a bold end tag, e.g. a download at 42 gives the looked-up prefix,
            // then 42%</b>; it is built for every state but used only for downloading, paused and
            // interrupted.
            final String percentageDownloaded = StringLookup.get(2290) + download.getPercentageDownloaded() + "%</b>";
            // A state with no case below leaves the previous text and colours in place, while
            // isDownload is still set to true.
            switch (state) {
                case DOWNLOADING:
                    downloadInfo.setTextColor(resources.getColor(R.color.yellow));

                    downloadButton.setColorFilter(resources.getColor(R.color.yellow), PorterDuff.Mode.SRC_IN);
                    downloadInfo.setText(Html.fromHtml(resources.getString(R.string.downloading) + percentageDownloaded));
                    break;
                // Paused and interrupted share one grey style and the paused message with the
                // percentage.
                case PAUSED:
                case INTERRUPTED:
                    downloadInfo.setTextColor(resources.getColor(R.color.grey));

                    downloadButton.setColorFilter(resources.getColor(R.color.grey), PorterDuff.Mode.SRC_IN);
                    downloadInfo.setText(Html.fromHtml(resources.getString(R.string.downloadPaused) + percentageDownloaded));
                    break;
                case QUEUED:
                    downloadInfo.setTextColor(resources.getColor(R.color.grey));

                    downloadButton.setColorFilter(resources.getColor(R.color.grey), PorterDuff.Mode.SRC_IN);
                    downloadInfo.setText(Html.fromHtml(resources.getString(R.string.downloadQueued)));
                    break;
                case FAILED:
                    downloadInfo.setTextColor(resources.getColor(R.color.grey));

                    downloadButton.setColorFilter(resources.getColor(R.color.grey), PorterDuff.Mode.SRC_IN);
                    downloadInfo.setText(Html.fromHtml(resources.getString(R.string.downloadFailed)));
                    break;
                case CORRUPTED:
                    downloadInfo.setTextColor(resources.getColor(R.color.grey));

                    downloadButton.setColorFilter(resources.getColor(R.color.grey), PorterDuff.Mode.SRC_IN);
                    downloadInfo.setText(Html.fromHtml(resources.getString(R.string.downloadCorrupted)));
                    break;
                case WAITING_FOR_NETWORK:
                    downloadInfo.setTextColor(resources.getColor(R.color.grey));

                    downloadButton.setColorFilter(resources.getColor(R.color.grey), PorterDuff.Mode.SRC_IN);
                    downloadInfo.setText(Html.fromHtml(resources.getString(R.string.notificationWaitingForNetwork)));
                    break;
                case DOWNLOADED:
                    downloadInfo.setTextColor(resources.getColor(R.color.grey));

                    downloadButton.setColorFilter(resources.getColor(R.color.grey), PorterDuff.Mode.SRC_IN);
                    // Plain resource text rather than HTML, as no percentage is shown.
                    downloadInfo.setText(R.string.downloaded);
                    break;
                case WAITING_FOR_LOCALE:
                    downloadInfo.setTextColor(resources.getColor(R.color.grey));

                    downloadButton.setColorFilter(resources.getColor(R.color.grey), PorterDuff.Mode.SRC_IN);
                    downloadInfo.setText(Html.fromHtml(resources.getString(R.string.notificationWaitingForLocale)));
                    break;
            }
        }
    }

    /**
     * Sets the listeners
     */
    public void setListener(Listener listener) {
        this.onClickListener = listener;
    }

    /**
     * Callbacks used by onClick: onDownloadClicked while no download is set, onOptionsClicked once
     * one is.
     */
    public interface Listener {
        void onDownloadClicked(View v);

        void onOptionsClicked(View v);
    }
}
