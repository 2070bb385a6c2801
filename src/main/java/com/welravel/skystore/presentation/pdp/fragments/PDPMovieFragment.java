/*
 * Shows the body of a movie's detail page. A factory puts the endpoint, the campaign tracking
 * value and a starting action into the fragment's arguments. Once the view exists, the fragment
 * registers itself as the download widget's listener, builds a trailer controller and runs the
 * starting action. Download taps start a single-movie download. Option taps build context-menu
 * buttons from the entitlement state and show them in a popup, whose choice comes back through
 * downloadPopupCallback. Popup results and two activity-result codes go to the download
 * controller, along with a retry that starts the download again.
 */
package com.welravel.skystore.presentation.pdp.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.Download.DownloadPopupController;
import com.welravel.skystore.core.model.EntitlementStateBuilder;
import com.welravel.skystore.core.model.dialogbutton.DialogButtonProvider;
import com.welravel.skystore.core.model.vo.client.DialogButtonVO;
import com.welravel.skystore.core.model.vo.client.EntitlementStateVO;
import com.welravel.skystore.core.model.vo.client.enumeration.Action;
import com.welravel.skystore.core.module.model.DialogButtonProviderModule;
import com.welravel.skystore.core.module.model.builder.EntitlementStateBuilderModule;
import com.welravel.skystore.core.phenix.model.vo.AssetPlayable;
import com.welravel.skystore.core.view.widget.DownloadWidget;
import com.welravel.skystore.presentation.pdp.controllers.TrailerController;
import com.welravel.skystore.presentation.pdp.listeners.OnDetailActionListener;

import java.util.ArrayList;

import lua.StringLookup;

public class PDPMovieFragment extends BasePDPBodyFragment implements DownloadWidget.Listener, DownloadPopupController.DownloadPopUpCallbackInterface{

    private TrailerController trailerController;
    private final EntitlementStateBuilder entitlementStateBuilder = EntitlementStateBuilderModule.entitlementStateBuilder();
    private final DialogButtonProvider<EntitlementStateVO, String> pdpContextMenuBuilder = DialogButtonProviderModule.pdpContextMenuBuilder();

    /**
     * Reads the starting action and clears the stored one before the switch runs, so a later call
     * finds nothing left to repeat. The campaign argument only picks the analytics label.
     */
    private void checkAndExecuteAction() {
        Action action = getInitialAction();
        String paramCampaign = getArguments().getString(StringLookup.get(987));
        clearInitialAction();

        if (action != null) {
            switch (action) {
                case PLAY:
                    // A null campaign gives "pdp" and any other value gives "deeplink", so a page
                    // opened with campaign "summer" reports "deeplink".
                    String analyticsContext = paramCampaign == null ? "pdp" : "deeplink";
                    AssetPlayable playable = AssetPlayable.getAssetPlayable(entitlement, assetDetailModel, endPoint, entitlementTypes, analyticsContext, null);
                    ((OnDetailActionListener) getActivity()).onPlayRequested(playable);
                    break;
                case PLAY_TRAILER:
                    trailerController.onTrailerClicked(details, details.getCoreData().getTrailerEndpoint(), -1, paramCampaign, getAnalyticsContext(), details);
                    break;
                case START_DOWNLOAD:
                    downloadController.startSingleMovieDownload(entitlement, userOptions, details, endPoint);
                    break;
            }
        }
    }

    /**
     * The action is stored as a Serializable under "action", next to the endpoint and campaign
     * strings. Any of the three may be null.
     */
    public static PDPMovieFragment newInstance(String endPoint, String paramCampaign, Action action) {
        PDPMovieFragment fragment = new PDPMovieFragment();
        Bundle bundle = new Bundle();
        bundle.putString("primaryEndpoint", endPoint);
        bundle.putString("campaignTracking", paramCampaign);
        bundle.putSerializable("action", action);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void downloadPopupCallback(DialogButtonVO dialogButtonVO, Intent data) {
        String assetId = getAssetId();
        if (downloadController != null) {
            // The lambda is the retry handed to the download controller; it reruns
            // onDownloadClicked with no view.
            downloadController.onDownloadCallbackResult(this, dialogButtonVO.getResultCode(), assetId, entitlementTypes, () -> onDownloadClicked(null));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only these two request codes are routed to the download controller, with the same retry
        // as the popup path. Every other result goes to the base class.
        if (requestCode == 1038 || requestCode == 1050) {
            String assetId = getAssetId();
            downloadController.onDownloadCallbackResult(this, resultCode, assetId, entitlementTypes, () -> onDownloadClicked(null));
        }
        else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_movie_details, container, false);
    }

    @Override
    public void onDownloadClicked(View view) {
        downloadController.startSingleMovieDownload(entitlement, userOptions, details, endPoint);
    }

    @Override
    public void onOptionsClicked(View widgetLayout) {
        // The menu depends on the entitlement and on both VIP offers, so the buttons are rebuilt
        // on every tap rather than cached.
        EntitlementStateVO entitlementStateVO = entitlementStateBuilder.getState(entitlement, vipOfferEST, vipOfferTVOD);
        ArrayList<DialogButtonVO> dialogActionsVO = pdpContextMenuBuilder.dialogButtonsFor(entitlementStateVO, getAssetId());
        // The popup gets a null fourth argument. registerCallback makes the chosen button arrive
        // at downloadPopupCallback in this fragment.
        new DownloadPopupController(widgetLayout, getActivity(), dialogActionsVO, null).registerCallback(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pdpBodyContent.setDownloadListener(this);
        trailerController = new TrailerController(getActivity());
        // Runs last because its PLAY_TRAILER branch uses trailerController, which stays null until
        // the line above has run.
        checkAndExecuteAction();
    }

    /**
     * Requires details and its core data to be set, so every caller of this helper depends on the
     * page state being loaded.
     */
    private String getAssetId() {
        return details.getCoreData().getId();
    }
}
