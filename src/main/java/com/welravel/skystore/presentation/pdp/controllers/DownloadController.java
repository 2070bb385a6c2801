/*
 * Turns download requests and dialog results from a details screen into activity launches, dialog
 * intents and DrmDownloadService commands, and tracks analytics for them. The three start methods
 * share one gate: a non-null entitlement, present user options and a signed-in account, or else
 * they start sign-in. When the gate passes, they build an AssetPlayable and open the download
 * preparation screen on the host activity with request code 1001. onDownloadCallbackResult maps
 * result codes to actions. Codes 4 and 56 open a confirmation dialog (request 1038) whose positive
 * button returns 8, the code mapped to deleteDownload. Code 12 may open a mobile-data dialog
 * (request 1050) whose Yes button returns 81, the code mapped to resumeDownload.
 */
package com.welravel.skystore.presentation.pdp.controllers;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.NavigationController;
import com.welravel.skystore.core.controller.service.DrmDownloadService;
import com.welravel.skystore.core.model.analytics.AnalyticDataKey;
import com.welravel.skystore.core.model.analytics.AnalyticsContext;
import com.welravel.skystore.core.model.database.DownloadsRepository;
import com.welravel.skystore.core.model.vo.client.DialogButtonVO;
import com.welravel.skystore.core.model.vo.client.DrmDownload;
import com.welravel.skystore.core.model.vo.client.EntitlementContentVO;
import com.welravel.skystore.core.model.vo.client.EntitlementVO;
import com.welravel.skystore.core.model.vo.client.ProgrammeDetailsWrapperVO;
import com.welravel.skystore.core.model.vo.client.enumeration.DownloadState;
import com.welravel.skystore.core.model.vo.client.enumeration.DrmDownloadServiceCommand;
import com.welravel.skystore.core.model.vo.client.enumeration.EntitlementType;
import com.welravel.skystore.core.model.vo.client.enumeration.PurchaseStatus;
import com.welravel.skystore.core.module.MainAppModule;
import com.welravel.skystore.core.module.controller.AccountManagerModule;
import com.welravel.skystore.core.module.model.checker.ConnectivityCheckerModule;
import com.welravel.skystore.core.module.model.download.DownloadsRepositoryModule;
import com.welravel.skystore.core.phenix.FirebaseEventLogger;
import com.welravel.skystore.core.phenix.model.vo.AssetPlayable;
import com.welravel.skystore.core.util.SkyLocalization;
import com.welravel.skystore.core.util.SkyResources;
import com.welravel.skystore.core.view.AlertType;
import com.welravel.skystore.models.user.entitlement.UserOptionsContent;
import com.welravel.skystore.support.arrow.optional.Optional;

import java.util.ArrayList;
import java.util.List;

import lua.StringLookup;

public class DownloadController {

    /**
     * Used only to read a download's current record, whose season, boxset index, boxset title and
     * slug feed the analytics attributes.
     */
    private final DownloadsRepository downloadsRepository;

    private Activity hostActivity;

    /**
     * Base analytics context from the constructor; delete, pause and resume each take a fresh
     * context from it with newContext and track their action on that one.
     */
    private final AnalyticsContext analyticsContext;

    private final NavigationController navigationController;

    /**
     * Callback supplied by the caller of onDownloadCallbackResult and run for result codes 5 and
     * 53; null is tolerated there.
     */
    public interface DownloadStart {
        void Start();
    }

    public DownloadController(final Activity hostActivity, final AnalyticsContext analyticsContext) {
        this.hostActivity = hostActivity;
        this.analyticsContext = analyticsContext;
        this.navigationController = NavigationController.getInstance();
        this.downloadsRepository = DownloadsRepositoryModule.downloadsRepository();
    }

    /**
     * Downloads one movie of a boxset. The movie is taken from the first included asset of the
     * legacy details, while the entitlement supplies the parent asset id and entitlement id.
     */
    private void beginDownloadBoxsetMovie(final EntitlementVO entitlement, final Optional<UserOptionsContent> userOptionsEncode,
                                          final ProgrammeDetailsWrapperVO legacyDetails, final String endPoint, final int position,
                                          final String videoOptionsUrl) {
        // Position must be a valid index into the first included asset's own included assets, and
        // that first entry must exist, or List.get throws.
        final ProgrammeDetailsWrapperVO movie = legacyDetails.getIncludedAssetsVO().get(0).getIncludedAssetsVO().get(position);
        final String assetId = movie.getCoreData().getId();
        // Position goes in the slot the episode path fills with the season number, and -1 goes in
        // the episode-number slot; the boxset title slot gets the legacy details' title.
        final AssetPlayable assetPlayable =
                new AssetPlayable(null, assetId, null, entitlement.getAssetId(), entitlement.getId(),
                        endPoint, videoOptionsUrl, StringLookup.get(550), PurchaseStatus.Purchased, legacyDetails.getCoreData().getCatalogSectionType(),
                        legacyDetails.getCoreData().getAssetTypeVal(), movie.getCoreData().getTitle(), movie.getCoreData().getSlug(),
                        position, -1, true, legacyDetails.getCoreData().getTitle(), legacyDetails.getMetaData().getGenres(), entitlement.getContentVO().getRatings());

        final Intent downloadPreparationPageActivityIntent = NavigationController.getDownloadPreparationIntent(hostActivity, assetPlayable, userOptionsEncode);
        // Request code 1001 sends the preparation screen's result back to the host activity, not
        // to a fragment.
        hostActivity.startActivityForResult(downloadPreparationPageActivityIntent, 1001);
    }

    private void beginDownloadEpisode(final EntitlementVO entitlement, final Optional<UserOptionsContent> userOptionsEncode,
                                      final ProgrammeDetailsWrapperVO legacyDetails, final String endPoint,
                                      final EntitlementContentVO contentEpisode, final String boxsetTitle) {

        // The episode's asset id, video options URL, season and number and ratings come from
        // contentEpisode, while titles, slug and genres come from the legacy details.
        final AssetPlayable assetPlayable =
                new AssetPlayable(null, contentEpisode.getAssetId(), boxsetTitle, entitlement.getAssetId(), entitlement.getId(),
                        endPoint, contentEpisode.getVideoOptionsUrl(), "pdp", PurchaseStatus.Purchased, legacyDetails.getCoreData().getCatalogSectionType(),
                        legacyDetails.getCoreData().getAssetTypeVal(), legacyDetails.getCoreData().getTitle(), legacyDetails.getCoreData().getSlug(),
                        contentEpisode.getSeasonNumber(), contentEpisode.getNumber(), true, null, legacyDetails.getMetaData().getGenres(), contentEpisode.getRatings());
        final Intent downloadPreparationPageActivityIntent = NavigationController.getInstance().getDownloadPreparationIntent(hostActivity, assetPlayable, userOptionsEncode);
        hostActivity.startActivityForResult(downloadPreparationPageActivityIntent, 1001);
    }

    private void beginDownloadSingleMovie(final EntitlementVO entitlement, final Optional<UserOptionsContent> userOptionsEncode,
                                          final ProgrammeDetailsWrapperVO legacyDetails, final String endPoint) {

        // A single movie has no parent asset id and uses -1 for both the season and episode slots;
        // its video options endpoint and ratings come straight from the entitlement.
        final AssetPlayable assetPlayable =
                new AssetPlayable(null, entitlement.getAssetId(), null, null, entitlement.getId(),
                        endPoint, entitlement.getVideoOptionsEndpoint(), "pdp", PurchaseStatus.Purchased, legacyDetails.getCoreData().getCatalogSectionType(),
                        legacyDetails.getCoreData().getAssetTypeVal(), legacyDetails.getCoreData().getTitle(), legacyDetails.getCoreData().getSlug(),
                        -1, -1, true, null, legacyDetails.getMetaData().getGenres(), entitlement.getRatings());

        final Intent downloadPreparationPageActivityIntent = NavigationController.getDownloadPreparationIntent(hostActivity, assetPlayable, userOptionsEncode);
        hostActivity.startActivityForResult(downloadPreparationPageActivityIntent, 1001);
    }

    /**
     * On mobile data the user must confirm first; on any other connection the resume is sent at
     * once with useMobileData set to true.
     */
    private void checkMobileDataUsage(final String assetId, final Fragment fragmentPointer) {
        if (ConnectivityCheckerModule.androidConnectivityChecker().isConnectedMobileData()) {
            dispatchMobileDataDownloadConfirmationDialog(fragmentPointer);
        } else {
            resumeDownload(assetId, true);
        }
    }

    /**
     * Builds a two-button dialog: the negative button returns 2, which onDownloadCallbackResult
     * ignores, and the positive button returns 8, which it maps to deleteDownload.
     */
    private void dispatchDeleteOrArchiveDialog(final Fragment fragmentPointer, final int title, final int body, final int buttonPositive, final int buttonNegative) {
        final SkyResources resources = MainAppModule.mainApp().getResources();
        final ArrayList<DialogButtonVO> buttons = new ArrayList<>();
        buttons.add(DialogButtonVO.Builder.aDialogButtonVO().isPrimary(false).resultCode(2).label(resources.getString(buttonNegative)).build());
        buttons.add(DialogButtonVO.Builder.aDialogButtonVO().isPrimary(true).resultCode(8).label(resources.getString(buttonPositive)).build());
        // The count is fixed at one, so the plural title and description resources always resolve
        // for a single download.
        final int numCount = 1;
        final String numString = resources.getLocalizedString(R.string.downloadNumPlural, numCount, SkyLocalization.arg(R.string.numDownloadsKey, numCount));
        final String titleText = resources.getLocalizedString(title, SkyLocalization.pluralArg(R.string.downloadPlural, numCount));
        final String descriptionText = resources.getLocalizedString(body, SkyLocalization.arg(R.string.formattedDownloadsNumKey, numString));
        // Launched from the fragment so the dialog result arrives in that fragment under request
        // code 1038.
        fragmentPointer.startActivityForResult(
                NavigationController.getSkyGenericDialogIntent(
                        fragmentPointer.getActivity(),
                        titleText,
                        descriptionText,
                        AlertType.INFO,
                        buttons,
                        0
                ),
                1038
        );
    }

    private void dispatchMobileDataDownloadConfirmationDialog(final Fragment fragmentPointer) {
        final SkyResources resources = MainAppModule.mainApp().getResources();
        final ArrayList<DialogButtonVO> buttons = new ArrayList<>();
        // Yes returns 81, handled as resumeDownload(assetId, true); No returns 2, which no case
        // handles, so the download stays paused.
        buttons.add(DialogButtonVO.Builder.aDialogButtonVO().isPrimary(true).resultCode(81).label(resources.getString(R.string.txtYes)).build());
        buttons.add(DialogButtonVO.Builder.aDialogButtonVO().isPrimary(true).resultCode(2).label(resources.getString(R.string.txtNo)).build());
        final String message = resources.getString(R.string.confirmDownloadOver3g);
        final String title = resources.getString(R.string.connectionWarning);
        fragmentPointer.startActivityForResult(
                NavigationController.getSkyGenericDialogIntent(
                        fragmentPointer.getActivity(),
                        title,
                        message,
                        AlertType.INFO,
                        buttons,
                        0
                ),
                1050
        );
    }

    /**
     * Reports "archive" when a finished download record exists, and "downloadcancel" when the
     * record is still in progress or missing. Attributes are added only when the record exists.
     */
    public void deleteDownload(final String assetId, final List<EntitlementType> entitlementTypes) {
        // Read before the DELETE command is sent, so the analytics reflect the download's state
        // before deletion.
        final DrmDownload drmDownload = downloadsRepository.getDownloadForId(assetId);

        final AnalyticsContext lastContext = analyticsContext.newContext();

        if(drmDownload != null) {
            lastContext.put(AnalyticDataKey.LINK_NAME, drmDownload.getDownloadState() == DownloadState.DOWNLOADED ?
                            "archive" : "downloadcancel")
                    .put(AnalyticDataKey.ACTION, drmDownload.getDownloadState() == DownloadState.DOWNLOADED ? "archive" : "downloadcancel");

            lastContext.addAttributes(drmDownload.getSeasonIndex(), drmDownload.getBoxsetItemIndex(), drmDownload.getBoxsetTitle(), drmDownload.getSlug());
        } else {
            lastContext.put(AnalyticDataKey.LINK_NAME, "downloadcancel")
                    .put(AnalyticDataKey.ACTION, "downloadcancel");
        }

        if(entitlementTypes != null && entitlementTypes.contains(EntitlementType.Purchase)) {
            analyticsContext.put(AnalyticDataKey.PURCHASE_TYPE, "buy");
        }

        // Deletion itself runs in DrmDownloadService; this method only sends the command and then
        // tracks the action.
        final Intent intent = navigationController.getDrmDownloadServiceIntent(hostActivity, DrmDownloadServiceCommand.DELETE, assetId);
        DrmDownloadService.startService(hostActivity, intent);

        lastContext.trackAction();
    }

    public void onDownloadCallbackResult(final Fragment parentFragment, final int resultCode, final String assetId,
                                         final List<EntitlementType> entitlementTypes, final DownloadStart downloadStart) {
        // Unlisted codes, such as 2 from a dialog's negative button, fall through without any
        // effect.
        switch (resultCode) {
            case 4: {
                dispatchDeleteOrArchiveDialog(parentFragment, R.string.cancelDialogTitle, R.string.cancelDialogBody, R.string.txtYes, R.string.txtNo);
                break;
            }
            case 8: {
                deleteDownload(assetId, entitlementTypes);
                break;
            }
            case 11: {
                pauseDownload(assetId);
                break;
            }
            case 12: {
                checkMobileDataUsage(assetId, parentFragment);
                break;
            }
            case 81: {
                resumeDownload(assetId, true);
                break;
            }
            // Code 5 only starts the download; code 53 first deletes the existing one for assetId
            // and then starts.
            case 5:
                if (downloadStart != null) {
                    downloadStart.Start();
                }
                break;
            case 53: {
                deleteDownload(assetId, entitlementTypes);
                if (downloadStart != null) {
                    downloadStart.Start();
                }
                break;
            }
            case 56: {
                dispatchDeleteOrArchiveDialog(parentFragment, R.string.archiveDialogTitle, R.string.archiveDialogBody, R.string.archive, R.string.cancel);
                break;
            }
        }

    }

    /**
     * Sends PAUSE to the service, then tracks "downloadpause" with the record's attributes when a
     * record exists.
     */
    public void pauseDownload(final String assetId) {
        final DrmDownload drmDownload = downloadsRepository.getDownloadForId(assetId);

        final AnalyticsContext lastContext = analyticsContext.newContext();

        final Intent pauseIntent = navigationController.getDrmDownloadServiceIntent(hostActivity, DrmDownloadServiceCommand.PAUSE, assetId);
        DrmDownloadService.startService(hostActivity, pauseIntent);

        lastContext.put(AnalyticDataKey.LINK_NAME, "downloadpause")
                .put(AnalyticDataKey.ACTION, "downloadpause");

        if(drmDownload != null) {
            lastContext.addAttributes(drmDownload.getSeasonIndex(), drmDownload.getBoxsetItemIndex(), drmDownload.getBoxsetTitle(), drmDownload.getSlug());
        }

        lastContext.trackAction();
    }

    /**
     * Sends RESUME with the useMobileData flag in the intent, then tracks "downloadresume" with
     * the record's attributes when a record exists.
     */
    public void resumeDownload(final String assetId, boolean useMobileData) {
        final DrmDownload drmDownload = downloadsRepository.getDownloadForId(assetId);

        final AnalyticsContext lastContext = analyticsContext.newContext();

        final Intent resumeIntent = navigationController.getDrmDownloadServiceIntent(hostActivity, DrmDownloadServiceCommand.RESUME, useMobileData, assetId);
        DrmDownloadService.startService(hostActivity, resumeIntent);

        lastContext.put(AnalyticDataKey.LINK_NAME, "downloadresume")
                .put(AnalyticDataKey.ACTION, "downloadresume");

        if(drmDownload != null) {
            lastContext.addAttributes(drmDownload.getSeasonIndex(), drmDownload.getBoxsetItemIndex(), drmDownload.getBoxsetTitle(), drmDownload.getSlug());
        }

        lastContext.trackAction();
    }

    public void startBoxSetEpisodeDownload(final EntitlementVO entitlement, final Optional<UserOptionsContent> userOptionsEncode,
                                           final ProgrammeDetailsWrapperVO programmeDetailsWrapperVO,
                                           final String videoOptionsEndPoint, final EntitlementContentVO contentEpisode,
                                           final String boxsetTitle) {

        // The && order checks entitlement for null before anything reads it. A null entitlement,
        // absent user options or a signed-out account all lead to signIn().
        final boolean downloadPreconditionsMet =
                entitlement != null &&
                        userOptionsEncode.isPresent() &&
                        AccountManagerModule.skyAccountManager().isSignedIn();

        if (downloadPreconditionsMet) {
            // With the gate passed but no content or no episode, nothing is downloaded and no
            // sign-in starts; a non-fatal IllegalStateException naming the asset id and
            // entitlement is logged instead.
            if (entitlement.getContent() != null && contentEpisode != null) {
                beginDownloadEpisode(entitlement, userOptionsEncode, programmeDetailsWrapperVO, videoOptionsEndPoint, contentEpisode, boxsetTitle);
            } else {
                final String errorMsg = String.format("Failed startBoxSetEpisodeDownload. AssetId:%s | Entitlement:%s", entitlement.getAssetId(), entitlement.toString());
                final Exception nonFatalException = new IllegalStateException(errorMsg);
                FirebaseEventLogger.logNonFatal(nonFatalException);
            }
        } else {
            AccountManagerModule.skyAccountManager().signIn();
        }
    }

    public void startBoxSetMovieDownload(final EntitlementVO entitlement, final Optional<UserOptionsContent> userOptionsEncode,
                                         final ProgrammeDetailsWrapperVO legacyDetails, final String endPoint, final int boxsetPosition) {

        final boolean downloadPreconditionsMet =
                entitlement != null &&
                        userOptionsEncode.isPresent() &&
                        AccountManagerModule.skyAccountManager().isSignedIn();

        if (downloadPreconditionsMet) {
            // The list is only checked for emptiness, so boxsetPosition must still be below its
            // size for the get below not to throw.
            if (entitlement.getContentVO() != null && entitlement.getContentVO().getContentsVO() != null &&
                    !entitlement.getContentVO().getContentsVO().isEmpty()) {

                // The same index picks both the video options URL here and the movie inside the
                // legacy details: boxsetPosition 2 takes the third entry of each.
                final String videoOptionsUrl = entitlement.getContentVO().getContentsVO().get(boxsetPosition).getVideoOptionsUrl();
                beginDownloadBoxsetMovie(entitlement, userOptionsEncode, legacyDetails, endPoint, boxsetPosition, videoOptionsUrl);

            } else {
                final String errorMsg = String.format("Failed startBoxSetMovieDownload. AssetId:%s | Entitlement:%s", entitlement.getAssetId(), entitlement.toString());
                final Exception nonFatalException = new IllegalStateException(errorMsg);
                FirebaseEventLogger.logNonFatal(nonFatalException);
            }
        } else {
            AccountManagerModule.skyAccountManager().signIn();
        }
    }

    public void startSingleMovieDownload(final EntitlementVO entitlement, final Optional<UserOptionsContent> userOptionsEncode,
                                         final ProgrammeDetailsWrapperVO legacyDetails, final String endPoint) {

        final boolean downloadPreconditionsMet =
                entitlement != null &&
                        userOptionsEncode.isPresent() &&
                        AccountManagerModule.skyAccountManager().isSignedIn();

        if (downloadPreconditionsMet) {

            // Only getContent() is checked here, but the playable is built from the entitlement's
            // own asset id, video endpoint and ratings.
            if (entitlement.getContent() != null) {
                beginDownloadSingleMovie(entitlement, userOptionsEncode, legacyDetails, endPoint);
            } else {
                final String errorMsg = String.format("Failed startSingleMovieDownload. AssetId:%s | Entitlement:%s", entitlement.getAssetId(), entitlement.toString());
                final Exception nonFatalException = new IllegalStateException(errorMsg);
                FirebaseEventLogger.logNonFatal(nonFatalException);
            }
        } else {
            AccountManagerModule.skyAccountManager().signIn();
        }
    }
}
