/*
 * Builds the secondary buttons shown in the context menu for one download on the downloads tab.
 * dialogButtonsFor converts the download's entitlement and asks EntitlementStateBuilder for the
 * allowed actions. configureMoreDialogButtons then turns each action it recognises into a
 * non-primary button with a label and a result code for the caller to act on.
 */
package com.welravel.skystore.core.model.dialogbutton;

import android.content.res.Resources;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.model.EntitlementStateBuilder;
import com.welravel.skystore.core.model.vo.client.DialogButtonVO;
import com.welravel.skystore.core.model.vo.client.DrmDownload;
import com.welravel.skystore.core.model.vo.client.EntitlementStateVO;
import com.welravel.skystore.core.model.vo.client.EntitlementVO;
import com.welravel.skystore.core.model.vo.client.enumeration.Action;
import com.welravel.skystore.core.model.vo.client.enumeration.DownloadState;

import java.util.ArrayList;
import java.util.Set;

public class DownloadsTabP3ContextMenuButtonProvider implements DialogButtonProvider<DrmDownload,String> {

    private final Resources resources;
    private final EntitlementStateBuilder entitlementStateBuilder;


    public DownloadsTabP3ContextMenuButtonProvider(Resources resources, EntitlementStateBuilder entitlementStateBuilder) {
        this.resources = resources;
        this.entitlementStateBuilder = entitlementStateBuilder;
    }

    /**
     * Buttons appear in a fixed order: pause, resume, resume on 3G, retry, then cancel or archive.
     * Actions outside these five add nothing, so an empty set yields an empty list. Being
     * protected, this can be overridden by a subclass.
     */
    protected ArrayList<DialogButtonVO> configureMoreDialogButtons(DrmDownload download, Set<Action> availableActions){

        ArrayList<DialogButtonVO> moreDialogButtons = new ArrayList<>();

        if(availableActions.contains(Action.PAUSE_DOWNLOAD)){
            moreDialogButtons.add(DialogButtonVO.Builder.aDialogButtonVO()
                    .isPrimary(false).resultCode(11)
                    .label(resources.getString(R.string.pauseDownload))
                    .build());
        }
        if(availableActions.contains(Action.RESUME_DOWNLOAD)){
            moreDialogButtons.add(DialogButtonVO.Builder.aDialogButtonVO()
                    .isPrimary(false).resultCode(12)
                    .label(resources.getString(R.string.resumeDownload))
                    .build());
        }
        // Shares result code 12 with plain resume, so the handler cannot tell the two apart by
        // code; only the label differs.
        if(availableActions.contains(Action.RESUME_DOWNLOAD_ON_3G)){
            moreDialogButtons.add(DialogButtonVO.Builder.aDialogButtonVO()
                    .isPrimary(false).resultCode(12)
                    .label(resources.getString(R.string.resumeDownloadOn3G))
                    .build());
        }
        if(availableActions.contains(Action.RETRY_DOWNLOAD)){
            moreDialogButtons.add(DialogButtonVO.Builder.aDialogButtonVO()
                    .isPrimary(false).resultCode(53)
                    .label(resources.getString(R.string.retryDownload))
                    .build());
        }
        if(availableActions.contains(Action.CANCEL_DOWNLOAD)){

            // Calling equals on the constant means a null download state counts as incomplete
            // instead of throwing.
            final boolean isDownloadComplete =
                    DownloadState.DOWNLOADED.equals(download.getDownloadState()) ||
                    DownloadState.CORRUPTED.equals(download.getDownloadState());

            final DialogButtonVO.Builder cancelActionBuilder =
                    DialogButtonVO.Builder.aDialogButtonVO().isPrimary(false);

            // A downloaded or corrupted item offers archive with code 56, and anything else offers
            // cancel with code 4. For example, a DOWNLOADED item whose actions include
            // CANCEL_DOWNLOAD gets the archiveDownload label and code 56.
            if(isDownloadComplete){
                cancelActionBuilder
                        .resultCode(56)
                        .label(resources.getString(R.string.archiveDownload));
            }else {
                cancelActionBuilder
                        .resultCode(4)
                        .label(resources.getString(R.string.cancelDownload));
            }

            moreDialogButtons.add(cancelActionBuilder.build());
        }

        return moreDialogButtons;
    }

    @Override
    public ArrayList<DialogButtonVO> dialogButtonsFor(DrmDownload download, String entitlementId) {
        final EntitlementVO entitlementVO = EntitlementVO.convert(download.getEntitlement());
        // The entitlementId argument is not used here; the state is built from the download and
        // its converted entitlement alone, with two null arguments.
        final EntitlementStateVO entitlementState = entitlementStateBuilder.getState(download, entitlementVO, null, null);

        return configureMoreDialogButtons(download,
                entitlementState.actions());
    }
}
