/*
 * Builds the secondary buttons for a product page's context menu from an entitlement state the
 * caller has already computed. The item id loads the matching download from DownloadsRepository,
 * and that download's state decides between cancel and archive. Each recognised action becomes a
 * non-primary button with a label and result code. The codes are the same as those of the
 * downloads-tab provider, and this one also offers a download button.
 */
package com.welravel.skystore.core.model.dialogbutton;

import android.content.res.Resources;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.model.database.DownloadsRepository;
import com.welravel.skystore.core.model.vo.client.DialogButtonVO;
import com.welravel.skystore.core.model.vo.client.DrmDownload;
import com.welravel.skystore.core.model.vo.client.EntitlementStateVO;
import com.welravel.skystore.core.model.vo.client.enumeration.Action;
import com.welravel.skystore.core.model.vo.client.enumeration.DownloadState;

import java.util.ArrayList;
import java.util.Set;

public class PDPContextMenuProvider  implements DialogButtonProvider<EntitlementStateVO, String> {

    private final Resources resources;
    private final DownloadsRepository downloadsRepository;



    public PDPContextMenuProvider(Resources resources, DownloadsRepository downloadsRepository) {
        this.resources = resources;
        this.downloadsRepository = downloadsRepository;
    }

    /**
     * The order is pause, resume, resume on 3G, retry, cancel or archive, with download last; an
     * empty action set gives an empty list.
     */
    private ArrayList<DialogButtonVO> configureMoreDialogButtons(String itemId, Set<Action> availableActions){
        final ArrayList<DialogButtonVO> secondaryButtons = new ArrayList<>();

        // The repository is read on every call, even though only the cancel branch uses the
        // result. When CANCEL_DOWNLOAD is present the lookup must return a download, since its
        // state is read without a null check.
        final DrmDownload drmDownload =  downloadsRepository.getDownloadForId(itemId);

        if(availableActions.contains(Action.PAUSE_DOWNLOAD)){
            secondaryButtons.add(DialogButtonVO.Builder.aDialogButtonVO()
                    .isPrimary(false).resultCode(11)
                    .label(resources.getString(R.string.pauseDownload))
                    .build());
        }
        if(availableActions.contains(Action.RESUME_DOWNLOAD)){
            secondaryButtons.add(DialogButtonVO.Builder.aDialogButtonVO()
                    .isPrimary(false).resultCode(12)
                    .label(resources.getString(R.string.resumeDownload))
                    .build());
        }
        // Uses the same result code 12 as plain resume, so only the label tells the two apart.
        if(availableActions.contains(Action.RESUME_DOWNLOAD_ON_3G)){
            secondaryButtons.add(DialogButtonVO.Builder.aDialogButtonVO()
                    .isPrimary(false).resultCode(12)
                    .label(resources.getString(R.string.resumeDownloadOn3G))
                    .build());
        }
        if(availableActions.contains(Action.RETRY_DOWNLOAD)){
            secondaryButtons.add(DialogButtonVO.Builder.aDialogButtonVO()
                    .isPrimary(false).resultCode(53)
                    .label(resources.getString(R.string.retryDownload))
                    .build());
        }
        if(availableActions.contains(Action.CANCEL_DOWNLOAD)){
            // Identity comparison works for enum constants. A null state matches neither value, so
            // it produces the cancel button with code 4.
            final boolean isDownloadComplete =
                    drmDownload.getDownloadState() == DownloadState.DOWNLOADED ||
                            drmDownload.getDownloadState() == DownloadState.CORRUPTED;

            DialogButtonVO.Builder cancelActionBuilder = DialogButtonVO.Builder.aDialogButtonVO().isPrimary(false);
            if(isDownloadComplete){
                cancelActionBuilder
                        .resultCode(56)
                        .label(resources.getString(R.string.archiveDownload));
            }else {
                cancelActionBuilder
                        .resultCode(4)
                        .label(resources.getString(R.string.cancelDownload));
            }
            secondaryButtons.add(cancelActionBuilder.build());
        }

        // Code 5 starts a download. It is the one action this provider handles that the
        // downloads-tab provider does not.
        if(availableActions.contains(Action.START_DOWNLOAD)){
            secondaryButtons.add(DialogButtonVO.Builder.aDialogButtonVO()
                    .isPrimary(false).resultCode(5)
                    .label(resources.getString(R.string.download))
                    .build());
        }

        return secondaryButtons;
    }

    @Override
    public ArrayList<DialogButtonVO> dialogButtonsFor(EntitlementStateVO entitlementState, String itemId) {
        // The button set comes from the state's actions, while the download state used for cancel
        // versus archive comes from the repository.
        return configureMoreDialogButtons(itemId, entitlementState.actions());
    }
}
