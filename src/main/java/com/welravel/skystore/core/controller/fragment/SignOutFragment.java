/*
 * Asks the user to confirm sign-out through a generic dialog activity and signs out if they
 * confirm. onCreateView starts the dialog straight away, with a warning message when downloads
 * exist and an empty message otherwise. The answer comes back in onActivityResult under request
 * code 1039. Result 10 signs out and calls finishActivity(10); any other result just removes the
 * fragment. Account and download dependencies come from their modules unless they are passed to
 * the second constructor.
 */
package com.welravel.skystore.core.controller.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.NavigationController;
import com.welravel.skystore.core.controller.account.SkyAccountManager;
import com.welravel.skystore.core.model.database.DownloadsRepository;
import com.welravel.skystore.core.model.vo.client.DialogButtonVO;
import com.welravel.skystore.core.module.controller.AccountManagerModule;
import com.welravel.skystore.core.module.model.download.DownloadsRepositoryModule;
import com.welravel.skystore.core.view.AlertType;

import java.util.ArrayList;

public class SignOutFragment extends BaseFragment {

    private final SkyAccountManager skyAccountManager;
    private final DownloadsRepository downloadsRepository;

    /**
     * Android recreates fragments through the public no-argument constructor, so this one pulls
     * the dependencies from their modules.
     */
    public SignOutFragment() {
        this(AccountManagerModule.skyAccountManager(), DownloadsRepositoryModule.downloadsRepository());
    }

    public SignOutFragment(SkyAccountManager skyAccountManager, DownloadsRepository downloadsRepository) {
        this.skyAccountManager = skyAccountManager;
        this.downloadsRepository = downloadsRepository;
    }

    public static Fragment newInstance() {
        return new SignOutFragment();
    }

    private void showSignOutDialog(String message) {

        Resources resources = getResources();
        ArrayList<DialogButtonVO> dialogButtons = new ArrayList<DialogButtonVO>();
        // Cancel returns result 2, and the primary sign-out button returns 10. onActivityResult
        // compares only with 10, so cancel or any other result takes the remove path.
        dialogButtons.add(DialogButtonVO.Builder.aDialogButtonVO().resultCode(2).label(resources.getString(R.string.cancel)).build());
        dialogButtons.add(DialogButtonVO.Builder.aDialogButtonVO().isPrimary(true).resultCode(10).label(resources.getString(R.string.signOut)).build());

        Intent intent = NavigationController.getSkyGenericDialogIntent(getActivityOverride(), resources.getString(R.string.areYouSure), message,
                AlertType.INFO, dialogButtons, 0);

        // 1039 is the request code of the sign-out confirmation dialog
        startActivityForResult(intent, 1039);
    }

    private void signOut() {
        skyAccountManager.signOut(true);
        finishActivity(10);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1039) {

            // 10 is the result code of the sign-out button
            if (resultCode == 10) {
                signOut();
            } else {
                // Ends the flow without signing out by taking this fragment off the manager.
                getFragmentManagerOverride().beginTransaction().remove(this).commit();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The dialog is started each time the view is created, so recreating the view shows it
        // again.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // The message depends only on whether stored downloads exist; the title and buttons are
        // the same in both cases.
        if (downloadsRepository.hasDownloads()) {
            showSignOutDialog(getStringOverride(R.string.signOutWarning));
        } else {
            showSignOutDialog(getStringOverride(R.string.emptyMessage));
        }

        return view;
    }
}
