/*
 * Works out where playback of an asset should resume, in seconds and as a percentage. Every
 * getProgress overload ends in the DrmDownload variant. That variant first takes the locally
 * stored download position. It falls back to the seconds and percent passed in when the download
 * gives no seconds. It then clears a fully watched Programme. buildFromNewDto reads only the
 * entitlement's content and resume videos and never consults a download. Instances cross process
 * boundaries as a Parcel holding an int followed by a float.
 */
package com.welravel.skystore.core.phenix.model.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.welravel.skystore.core.model.vo.client.DrmDownload;
import com.welravel.skystore.core.model.vo.client.EntitlementVO;
import com.welravel.skystore.core.phenix.model.util.AssetDataUtil;
import com.welravel.skystore.models.catalog.AssetType;
import com.welravel.skystore.models.user.entitlement.Entitlement;
import com.welravel.skystore.models.user.entitlement.EntitlementContent;
import com.welravel.skystore.models.user.video.VideoDetailSub;
import com.welravel.skystore.support.arrow.checks.Preconditions;
import com.welravel.skystore.support.arrow.optional.Optional;

public class AssetProgress implements Parcelable {
    /**
     * Shared instance returned for a null EntitlementVO, so callers receive the same object each
     * time.
     */
    public static final AssetProgress ZERO = new AssetProgress(0, 0);
    private int progressSeconds = 0;
    private float progressPercentage = 0;

    public AssetProgress(int position, float percentage) {
        this.progressSeconds = position;
        this.progressPercentage = percentage;
    }

    public static AssetProgress getProgress(EntitlementVO entitlementVO) {
        if (entitlementVO != null) {
            return getProgress(AssetDataUtil.getDrmDownloadForEntitlement(entitlementVO.getAssetId()), entitlementVO.getProgressInSeconds(), entitlementVO.getProgressPercent());
        }
        return ZERO;
    }

    public static AssetProgress getProgress(Entitlement entitlement) {
        return getProgress(AssetDataUtil.getDrmDownloadForEntitlement(entitlement.getAssetId()), entitlement.getPlaybackPositionInSeconds(), entitlement.getProgressPercent());
    }

    public static AssetProgress getProgress(EntitlementContent entitlement) {
        DrmDownload download = AssetDataUtil.getDrmDownloadForEntitlement(entitlement.getAsset().getId());
        Optional<EntitlementContent> resume = entitlement.getResume();
        // The resume entry's video wins over the entitlement's own video here, which is the
        // reverse of the order buildFromNewDto uses; with neither present only the download can
        // supply progress.
        if (resume.isPresent() && resume.get().getVideo().isPresent()) {
            VideoDetailSub videoDetailSub = resume.get().getVideo().get();
            return getProgress(download, videoDetailSub.getPlaybackPositionInSeconds(), videoDetailSub.getProgressPercent());
        } else if (entitlement.getVideo().isPresent()) {
            VideoDetailSub videoDetailSub = entitlement.getVideo().get();
            return getProgress(download, videoDetailSub.getPlaybackPositionInSeconds(), videoDetailSub.getProgressPercent());
        }
        return getProgress(download, 0, 0);
    }

    public static AssetProgress getProgress(String assetId, int positionInSeconds, float percent) {

        return getProgress(AssetDataUtil.getDrmDownloadForEntitlement(assetId), positionInSeconds, percent);
    }

    public static AssetProgress getProgress(DrmDownload drmDownload, int positionInSeconds, float percent) {
        int progressSeconds = 0;
        float progressPercentage = 0;

        // A download counts only when its stored playback position is strictly positive.
        if (drmDownload != null && drmDownload.getPlaybackPosition() > 0) {
            AssetProgress p = getProgressForDownload(drmDownload);
            progressSeconds = p.getProgressSeconds();
            progressPercentage = p.getProgressPercentage();
        }

        // Falls back to the supplied values whenever the download yielded no seconds, even if only
        // percent is positive; e.g. download position 0 with 120 s and 25% supplied gives (120,
        // 25).
        if (progressSeconds <= 0 && (positionInSeconds > 0 || percent > 0)) {
            // Reading back through the getters applies getProgressPercentage's rounding, so a
            // supplied 0.4% is stored as 1.
            AssetProgress p = new AssetProgress(positionInSeconds, percent);
            progressSeconds = p.getProgressSeconds();
            progressPercentage = p.getProgressPercentage();
        }
        // Only an exact 100 on a Programme download is cleared to (0, 0), and only when a download
        // exists at all.
        if (drmDownload != null && drmDownload.getAssetType() == AssetType.Programme && progressPercentage == 100) {
            progressSeconds = 0;
            progressPercentage = 0;
        }
        return new AssetProgress(progressSeconds, progressPercentage);
    }

    public static AssetProgress buildFromNewDto(Entitlement item) {
        Preconditions.checkNotNull(item);

        Optional<EntitlementContent> resumeOptional = item.getContent().getResume();

        if (item.getContent().getVideo().isPresent()) {
            VideoDetailSub video = item.getContent().getVideo().get();
            return new AssetProgress(video.getPlaybackPositionInSeconds(), video.getProgressPercent());
        } else if (resumeOptional.isPresent() && resumeOptional.get().getVideo().isPresent()) {
            VideoDetailSub video = resumeOptional.get().getVideo().get();
            return new AssetProgress(video.getPlaybackPositionInSeconds(), video.getProgressPercent());
        }

        return new AssetProgress(0, 0);
    }

    private static AssetProgress getProgressForDownload(DrmDownload download) {
        // Negative stored positions are clamped to 0, which setProgressSeconds then turns into
        // zero progress.
        int position = download.getPlaybackPosition() > 0 ? download.getPlaybackPosition() : 0;
        int duration = download.getPlaybackDuration();

        AssetProgress progress = new AssetProgress(0, 0);
        // E.g. position 600 and duration 2400 give 600 s and 25%; a duration of 0 gives (0, 0).
        progress.setProgressSeconds(position, duration);

        return progress;
    }

    /**
     * Reads must stay in the same order and types as writeToParcel: int seconds, then float
     * percentage.
     */
    protected AssetProgress(Parcel in) {
        progressSeconds = in.readInt();
        progressPercentage = in.readFloat();
    }

    public static final Creator<AssetProgress> CREATOR = new Creator<AssetProgress>() {
        @Override
        public AssetProgress createFromParcel(Parcel in) {
            return new AssetProgress(in);
        }

        @Override
        public AssetProgress[] newArray(int size) {
            return new AssetProgress[size];
        }
    };

    /**
     * Values strictly between 0 and 1 are reported as 1, but the field keeps the raw value and
     * writeToParcel writes it unrounded.
     */
    public float getProgressPercentage() {
        if (this.progressPercentage > 0 && this.progressPercentage < 1) {
            return 1;
        }
        return this.progressPercentage;
    }

    public int getProgressSeconds() {
        return progressSeconds;
    }

    /**
     * For an Episode any positive percentage counts, including 100; for other types ceil(0.2) = 1
     * counts, while (int) 100.0 fails the < 100 test, so a finished asset has no progress but 99.9
     * still does.
     */
    public boolean hasProgress(AssetType assetType) {
        if (assetType == AssetType.Episode && (int) Math.ceil(progressPercentage) > 0) {
            return true;
        }

        return Math.ceil(progressPercentage) > 0 && (int) progressPercentage < 100;
    }

    public void reset() {
        this.progressSeconds = 0;
        this.progressPercentage = 0;
    }

    /**
     * Both arguments must be positive or progress is cleared; the percentage is not clamped, so
     * seconds beyond duration give more than 100.
     */
    public void setProgressSeconds(int seconds, int duration) {
        if (seconds > 0 && duration > 0) {
            this.progressSeconds = seconds;
            this.progressPercentage = (seconds * 100f) / (float) duration;
        } else {
            this.progressSeconds = 0;
            this.progressPercentage = 0f;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.progressSeconds);
        dest.writeFloat(this.progressPercentage);
    }
}
