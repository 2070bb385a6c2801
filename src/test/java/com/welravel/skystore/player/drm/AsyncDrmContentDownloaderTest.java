/*
 * Checks under Robolectric that, with the agent-less DRM wrapper in place, the downloader from the
 * module reports one failure through its callback.
 */
package com.welravel.skystore.player.drm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.lannebex.drmagent.DRMError;
import com.welravel.skystore.player.module.ApplicationModule;
import com.welravel.skystore.player.module.DrmAgentWrapperModule;
import com.welravel.skystore.player.module.DrmContentDownloaderModule;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AsyncDrmContentDownloaderTest {

    /**
     * The app ships no DRM activation data (raw/welravel is empty), so no DRM agent is created:
     * the wrapper is the agent-less one and a download fails before it starts.
     */
    @Test
    public void withoutActivationDataADownloadFails() {
        // Registers the Robolectric application before either module is asked for an object.
        ApplicationModule.setApplication(RuntimeEnvironment.getApplication());
        assertSame(DrmAgentWrapper.NO_OP, DrmAgentWrapperModule.drmAgentWrapper());

        // Collects every failure the callback reports, so the test can check both how many arrived
        // and which error each was.
        List<DRMError> failures = new ArrayList<>();
        DrmContentDownloader downloader = DrmContentDownloaderModule.drmContentDownloader();
        // Only the failure callback records anything; the cancel, finish and progress callbacks
        // are left empty.
        downloader.startDownload("http://localhost:8480/download/1.m3u8", false, null, new DrmContentDownloader.Callback() {
            @Override
            public void onDownloadCanceled() {
            }

            @Override
            public void onDownloadFailed(DRMError drmError) {
                failures.add(drmError);
            }

            @Override
            public void onDownloadFinished() {
            }

            @Override
            public void onDownloadProgressChanged(int progress, long downloadedBytes, long totalBytes) {
            }
        });

        // This is checked straight after startDownload returns, so the single failure has to be
        // delivered during that call on the test thread. A failure posted later would leave the
        // list empty.
        assertEquals(1, failures.size());
        assertEquals(DRMError.UNEXPECTED_CONTENT_ERROR, failures.get(0));
    }
}
