/*
 * Contact form where the user enters a sender address, subject and message and sends them through
 * an EmailUsDispatcher, which reports back through onResponse or onDispatchError.
 * checkAndSendEmail validates the fields and may ask for confirmation when the subject is blank.
 * sendEmail then shows progress, disables the fields and dispatches. Outcomes appear in generic
 * dialog activities started for a result, and onActivityResult routes the chosen button by request
 * code: 1033 and 1035 resend, 1036 navigates or clears. The action bar's send item triggers
 * validation, and its back item is passed on to the click listener.
 */
package com.welravel.skystore.presentation.settings.settingsFragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.volley.BadUrlError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.ErrorMessageType;
import com.welravel.skystore.core.controller.NavigationController;
import com.welravel.skystore.core.controller.error.ErrorHandler;
import com.welravel.skystore.core.controller.fragment.BaseFragment;
import com.welravel.skystore.core.controller.listener.SettingsListener;
import com.welravel.skystore.core.model.checker.EmailChecker;
import com.welravel.skystore.core.model.dispatcher.EmailUsDispatcher;
import com.welravel.skystore.core.model.dispatcher.listener.EmailUsDispatcherListener;
import com.welravel.skystore.core.model.vo.client.DialogButtonVO;
import com.welravel.skystore.core.model.vo.client.enumeration.ContentType;
import com.welravel.skystore.core.module.MainAppModule;
import com.welravel.skystore.core.module.controller.ErrorHandlerModule;
import com.welravel.skystore.core.module.model.analytics.AnalyticsForErrorMessage;
import com.welravel.skystore.core.module.model.checker.EmailCheckerModule;
import com.welravel.skystore.core.module.model.dispatcher.DispatcherModule;
import com.welravel.skystore.core.module.model.preferences.SkyPreferencesModule;
import com.welravel.skystore.core.module.util.AppVersionModule;
import com.welravel.skystore.core.module.util.ScreenSizeModule;
import com.welravel.skystore.core.util.AppVersion;
import com.welravel.skystore.core.util.KeyboardManager;
import com.welravel.skystore.core.util.ScreenSize;
import com.welravel.skystore.core.view.AlertType;
import com.welravel.skystore.core.view.widget.ActionBarState;
import com.welravel.skystore.core.view.widget.SkyActionBar;
import com.welravel.skystore.player.module.ApplicationModule;
import com.welravel.skystore.presentation.settings.SettingsAnalyticsModule;
import com.welravel.skystore.support.preferences.SkyPreferences;

import java.util.ArrayList;

import lua.StringLookup;

public class EmailUsFragment extends BaseFragment implements EmailUsDispatcherListener, SkyActionBar.OnSkyActionItemClickListener {

    private static final String PARAM_ACTION_BAR_TITLE = null;

    // Fills this class's static string fields at load time.
    static {
        StringLookup.initStaticFields(EmailUsFragment.class, 530);
    }

    private final EmailUsDispatcher dispatcher;
    private final SkyPreferences skyPreferences;
    private final ErrorHandler errorHandler;
    private final EmailChecker emailChecker;
    private final AppVersion appVersion;
    private final ScreenSize screenSize;
    private TextView email;
    private TextView subject;
    private TextView message;
    private View progress;
    private SettingsListener settingsListener;

    /**
     * Wires every collaborator from module accessors. The second constructor takes each one as a
     * parameter so it can be replaced.
     */
    public EmailUsFragment() {
        this(DispatcherModule.emailUsDispatcher(), SkyPreferencesModule.skyPreferences(),
                ErrorHandlerModule.errorHandler(73),
                EmailCheckerModule.androidEmailChecker(),
                AppVersionModule.appVersion(),
                ScreenSizeModule.screenSize());
    }

    public EmailUsFragment(EmailUsDispatcher dispatcher, SkyPreferences skyPreferences,
                           ErrorHandler errorHandler, EmailChecker emailChecker,
                           AppVersion appVersion, ScreenSize screenSize) {
        this.dispatcher = dispatcher;
        this.skyPreferences = skyPreferences;
        this.errorHandler = errorHandler;
        this.emailChecker = emailChecker;
        this.appVersion = appVersion;
        this.screenSize = screenSize;
    }

    /**
     * Stores the title under a looked-up key that onResume reads back with the same key. A
     * fragment built without this method has no arguments at that point.
     */
    public static Fragment newInstance(String currentActionBarTitle) {
        Fragment fragment = new EmailUsFragment();
        Bundle args = new Bundle();
        args.putString(StringLookup.lookup(1618), currentActionBarTitle);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Leaves the sender address untouched and empties only the subject and message.
     */
    public void clearFields() {
        subject.setText("");
        message.setText("");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request codes match the dialogs launched here: 1033 from dispatchDialogErrorWithResult,
        // 1035 from the no-subject confirmation, and 1036 from the sent confirmation.
        switch (requestCode) {
            case 1033:
            case 1035:
                // Result 36 is the Send button of the no-subject dialog. A resend reads the field
                // contents again, so any edits made meanwhile are sent. Any other result, such as
                // Cancel's 2, does nothing.
                if (resultCode == 61 ||
                        resultCode == 36) {
                    sendEmail(getEmail(), getSubject(), getMessage());
                }
                break;
            case 1036:
                // 37 is the browse button and 9 the back-to-settings button built in onResponse.
                // Any other result code clears the subject and message.
                if (resultCode == 37) {
                    startActivity(NavigationController.getBrowseIntent(getActivityOverride(), ContentType.Home));
                    getActivityOverride().finish();
                } else if (resultCode == 9) {
                    settingsListener.goToFirstLevel();
                } else {
                    clearFields();
                }
                break;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The host activity must implement SettingsListener, otherwise this cast throws
        // ClassCastException. The listener serves the back-to-settings result.
        settingsListener = (SettingsListener)activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Resize mode lets the window shrink for the soft keyboard while the form is shown.
        // onDestroy switches the window to pan mode.
        getActivityOverride().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        final View rootView = inflater.inflate(R.layout.fragment_email_us, container, false);

        SettingsAnalyticsModule.settingsAnalytics().fireAnalyticsEmailUsBegin();

        // Prefills the sender from the stored "user_email" value, which may be null, and starts
        // with the progress view hidden.
        initialize(rootView, skyPreferences.getString("user_email", null));
        errorHandler.initialize(this, ErrorMessageType.Popup);
        errorHandler.configurePopup(R.string.genericANetworkConnectionIsRequired, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        getActivityOverride().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Pending dispatches and error-handler work are cancelled before the views go, because the
        // dispatcher callbacks touch the form views.
        dispatcher.cancelAll();
        KeyboardManager.hideKeyboard(getActivityOverride().getCurrentFocus());

        errorHandler.cancelAll();

        if (getSkyActionBar() != null) {
            getSkyActionBar().hideSendUsEmailButton();
        }

        super.onDestroyView();
    }

    /**
     * Re-enables the form first, then maps the Volley error type to an analytics message and a
     * retry dialog. Volley's NoConnectionError extends NetworkError, so the first test covers
     * both. Any error matching no branch gets the ALT malformed-data message.
     */
    @Override
    public void onDispatchError(VolleyError volleyError, Request<?> request) {
        hideProgress();
        final String errorHeader = MainAppModule.mainApp().getString(R.string.emailErrorHeader);

        if (volleyError instanceof NoConnectionError || volleyError instanceof NetworkError) {
            AnalyticsForErrorMessage.EMAIL_ERROR_NETWORK_CONNECTION.setAnalyticsMessageForErrors();
            dispatchDialogErrorWithResult(errorHeader, AnalyticsForErrorMessage.EMAIL_ERROR_NETWORK_CONNECTION.getMessage());

        } else if (volleyError instanceof ServerError) {
            AnalyticsForErrorMessage.EMAIL_ERROR_API_MANAGED_ERROR.setAnalyticsMessageForErrors();
            dispatchDialogErrorWithResult(errorHeader, AnalyticsForErrorMessage.EMAIL_ERROR_API_MANAGED_ERROR.getMessage());

        } else if (volleyError instanceof TimeoutError) {
            AnalyticsForErrorMessage.EMAIL_ERROR_API_RESPONSE_TIMEOUT.setAnalyticsMessageForErrors();
            dispatchDialogErrorWithResult(errorHeader, AnalyticsForErrorMessage.EMAIL_ERROR_API_RESPONSE_TIMEOUT.getMessage());

        } else if (volleyError instanceof ParseError) {
            AnalyticsForErrorMessage.EMAIL_ERROR_API_MALFORMED_RESPONSE_DATA.setAnalyticsMessageForErrors();
            dispatchDialogErrorWithResult(errorHeader, AnalyticsForErrorMessage.EMAIL_ERROR_API_MALFORMED_RESPONSE_DATA.getMessage());

        } else if (volleyError instanceof BadUrlError) {
            AnalyticsForErrorMessage.EMAIL_ERROR_API_INVALID_ENDPOINT.setAnalyticsMessageForErrors();
            dispatchDialogErrorWithResult(errorHeader, AnalyticsForErrorMessage.EMAIL_ERROR_API_INVALID_ENDPOINT.getMessage());

        } else {
            AnalyticsForErrorMessage.EMAIL_ERROR_API_MALFORMED_RESPONSE_DATA_ALT.setAnalyticsMessageForErrors();
            dispatchDialogErrorWithResult(errorHeader, AnalyticsForErrorMessage.EMAIL_ERROR_API_MALFORMED_RESPONSE_DATA_ALT.getMessage());
        }
    }

    /**
     * Only code 202 counts as sent. Any other code, such as 200, shows the unknown-error dialog,
     * whose retry resends the form through request 1033.
     */
    @Override
    public void onResponse(String response, int responseCode) {
        hideProgress();
        final Resources resources = getResources();

        // 202 Accepted
        if (responseCode == 202) {

            final ArrayList<DialogButtonVO> buttons = new ArrayList<>();

            // On success, single-pane mode adds back-to-settings (9) and not acting as player adds
            // browse (37). A landscape small tablet acting as player gets an empty button list.
            if (isSinglePaneMode()) {
                buttons.add(DialogButtonVO.Builder.aDialogButtonVO()
                        .isPrimary(true)
                        .resultCode(9)
                        .label(resources.getString(R.string.goBackToSettings))
                        .build());
            }

            if (!NavigationController.getInstance().isActAsPlayer()) {
                final String browseMoviesLabel = resources.getString(R.string.goToBrowseMoviesPhase3);
                buttons.add(DialogButtonVO.Builder.aDialogButtonVO()
                        .isPrimary(true)
                        .resultCode(37)
                        .label(browseMoviesLabel)
                        .build());
            }

            // The body names the address currently in the sender field, and the pressed button's
            // result returns under request code 1036.
            dispatchDialogInfo(resources.getString(R.string.yourEmailHasBeenSent),
                    resources.getString(R.string.weHaveSentACopyTo, getEmail()),
                    buttons, 1036);

        } else {
            dispatchDialogErrorWithResult(resources.getString(R.string.emailErrorHeader),
                    resources.getString(R.string.emailErrorUnknownError));
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Requires arguments set by newInstance. The title is read with the same looked-up key
        // used there.
        getSkyActionBar().setActionBarState(ActionBarState.CONTACT_US,getArguments().getString(StringLookup.lookup(1618)));
        getSkyActionBar().showSendUsEmailButton();
        getSkyActionBar().setOnSkyActionItemClickListener(this);

    }

    @Override
    public void onActionItemClicked(SkyActionBar.ActionItem actionItem) {
        // SEND_MESSAGE runs validation, BACK is forwarded to the listener from
        // getSkyActionItemClickListener, and any other item is ignored.
        switch (actionItem) {
            case SEND_MESSAGE:
                checkAndSendEmail();
                break;

            case BACK:
                getSkyActionItemClickListener().onActionItemClicked(actionItem);
                break;

            default:
                break;
        }
    }

    /**
     * Checks in a fixed order and stops at the first failure: invalid address, then empty message,
     * then empty subject. Only the subject case can still lead to sending, through a confirmation
     * with Send (36) and Cancel (2) under request 1035. The first two show an error dialog that
     * returns no result. Example: a valid address, message "Hi" and a blank subject open the
     * confirmation, and Send then calls sendEmail.
     */
    private void checkAndSendEmail() {
        KeyboardManager.hideKeyboard(getActivityOverride().getCurrentFocus());
        final Resources resources = getResources();

        if (!emailChecker.isValidEmailAddress(getEmail())) {
            dispatchDialogError(resources.getString(R.string.emailUsInvalidEmailHeader),
                    resources.getString(R.string.invalidEmailAddress));

            AnalyticsForErrorMessage.INVALID_EMAIL_ADDRESS.setAnalyticsMessageForErrors();

        } else if (getMessage().isEmpty()) {
            dispatchDialogError(resources.getString(R.string.emailUsInvalidEmailHeader),
                    resources.getString(R.string.pleaseTypeMessageToSend));

            AnalyticsForErrorMessage.PLEASE_TYPE_MESSAGE_TO_SEND.setAnalyticsMessageForErrors();

        } else if (getSubject().isEmpty()) {
            final ArrayList<DialogButtonVO> buttons = new ArrayList<>();
            buttons.add(DialogButtonVO.Builder.aDialogButtonVO()
                    .isPrimary(false)
                    .resultCode(36)
                    .label(resources.getString(R.string.emailDialogSend))
                    .build());

            buttons.add(DialogButtonVO.Builder.aDialogButtonVO()
                    .isPrimary(true)
                    .resultCode(2)
                    .label(resources.getString(R.string.cancel))
                    .build());

            dispatchDialogInfo(resources.getString(R.string.sendMessageWithNoSubject),
                    resources.getString(R.string.emptyMessage), buttons, 1035);

            AnalyticsForErrorMessage.SEND_MESSAGE_WITH_NO_SUBJECT.setAnalyticsMessageForErrors();

        } else {
            sendEmail(getEmail(), getSubject(), getMessage());
        }
    }

    /**
     * A phone is always single pane, a small tablet only in portrait, and any other screen size
     * never.
     */
    private boolean isSinglePaneMode() {
        return screenSize == ScreenSize.PHONE ||
                (screenSize == ScreenSize.SMALL_TABLET &&
                        ApplicationModule.resources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
    }

    /**
     * Started for a result so the pressed button's result code reaches onActivityResult under the
     * given request code.
     */
    private void dispatchDialogInfo(String title, String message, ArrayList<DialogButtonVO> buttons, int resultCode) {
        startActivityForResult(NavigationController.getSkyGenericDialogIntent(getActivityOverride(),
                        title,
                        message,
                        AlertType.INFO,
                        buttons,
                        1),
                resultCode);
    }

    /**
     * Uses plain startActivity, so no result comes back and the fields stay as they are for the
     * user to correct.
     */
    private void dispatchDialogError(String title, String message) {
        startActivity(NavigationController.getSkyGenericDialogIntent(getActivityOverride(),
                title,
                message,
                AlertType.ERROR));
    }

    /**
     * Shows the error with a retry label and always uses request 1033, so results 61 or 36 resend
     * the current form.
     */
    private void dispatchDialogErrorWithResult(String title, String message) {
        final Resources resources = getResources();

        startActivityForResult(NavigationController.getSkyGenericDialogIntent(getActivityOverride(),
                        title,
                        message,
                        resources.getString(R.string.errorRetry),
                        AlertType.ERROR),
                1033);
    }

    private void initialize(View rootView, String userEmail) {
        email = (TextView) rootView.findViewById(R.id.edit_from);
        subject = (TextView) rootView.findViewById(R.id.edit_subject);
        message = (TextView) rootView.findViewById(R.id.edit_message);
        progress = rootView.findViewById(R.id.prg_email);

        email.setText(userEmail);
        progress.setVisibility(View.GONE);
    }

    private String getEmail() {
        return email.getText().toString();
    }

    private String getSubject() {
        return subject.getText().toString();
    }

    private String getMessage() {
        return message.getText().toString();
    }

    /**
     * An empty subject becomes the app version code as text; for example, version code 120 gives
     * the subject "120". Progress stays visible until onResponse or onDispatchError hides it.
     */
    private void sendEmail(String from, String subject, String message) {
        showProgress();

        if(subject == null || subject.isEmpty()) {
            subject = String.valueOf(appVersion.getAppVersionCode());
        }

        dispatcher.dispatch(this, from, subject, message);
    }

    /**
     * Fields are disabled while a send is in flight, and hideProgress re-enables them when either
     * callback arrives.
     */
    private void setEnabled(boolean enabled) {
        email.setEnabled(enabled);
        message.setEnabled(enabled);
        subject.setEnabled(enabled);
    }

    private void showProgress() {
        progress.setVisibility(View.VISIBLE);
        setEnabled(false);
    }

    private void hideProgress() {
        progress.setVisibility(View.GONE);
        setEnabled(true);
    }
}
