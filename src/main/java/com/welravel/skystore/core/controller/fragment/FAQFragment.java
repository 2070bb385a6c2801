/*
 * Shows a help screen made of a summary text and an expandable question-and-answer list, fetched
 * through a request dispatcher. onCreateView binds the views and makes this fragment its own error
 * listener and question listener. It then calls loadContent, which dispatches with the fragment
 * arguments and schedules a delayed spinner. The dispatcher answers through onFaqDispatchFinished
 * or onDispatchError. Every result path removes the pending spinner runnable and hides the error
 * panel or shows it. The panel's retry button calls loadContent again, and onDestroyView cancels
 * outstanding requests.
 */
package com.welravel.skystore.core.controller.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.account.SkyAccountManager;
import com.welravel.skystore.core.controller.activity.BrowseActivity;
import com.welravel.skystore.core.controller.listener.OnContentLoadErrorListener;
import com.welravel.skystore.core.controller.listener.QuestionClickListener;
import com.welravel.skystore.core.model.analytics.AnalyticDataKey;
import com.welravel.skystore.core.model.database.DownloadsRepository;
import com.welravel.skystore.core.model.dispatcher.RequestDispatcher;
import com.welravel.skystore.core.model.dispatcher.listener.FAQDispatcherListener;
import com.welravel.skystore.core.model.vo.client.HelpQuestionAnswerVO;
import com.welravel.skystore.core.model.vo.client.HelpSummaryVO;
import com.welravel.skystore.core.model.vo.client.MenuItemLinkVO;
import com.welravel.skystore.core.model.vo.client.MenuItemVO;
import com.welravel.skystore.core.model.vo.client.enumeration.ContentType;
import com.welravel.skystore.core.module.controller.AccountManagerModule;
import com.welravel.skystore.core.module.controller.HandlerModule;
import com.welravel.skystore.core.module.model.dispatcher.DispatcherModule;
import com.welravel.skystore.core.module.model.download.DownloadsRepositoryModule;
import com.welravel.skystore.core.view.adapter.HelpQuestionsAdapter;

import java.util.List;

import lua.StringLookup;

public class FAQFragment extends BaseFragment implements FAQDispatcherListener, OnContentLoadErrorListener, QuestionClickListener {
    public static final String PARAM_FAQ_ENDPOINT = null;
    public static final String PARAM_STRUCTURED_CONTENT_ENDPOINT = null;
    private static final String PARAM_TITLE = null;
    /**
     * Comes from the constructor; the no-argument constructor takes it from DispatcherModule.
     */
    private final RequestDispatcher<FAQDispatcherListener> faqRequestDispatcher;

    /**
     * Main-thread handler used only to delay showing the spinner; result and error paths remove
     * the posted runnable from it.
     */
    private final Handler handler;
    private View progressBar;
    private Runnable progressRunnable;
    private TextView txtSummary;
    private ExpandableListView listView;
    private QuestionClickListener questionClickListener;

    // Error
    private View contentError;
    private View goToDownloads;
    private TextView txtError;
    private TextView txtErrorDetail;

    private final SkyAccountManager skyAccountManager;
    private final DownloadsRepository downloadsRepository;

    static {
        StringLookup.initialize(FAQFragment.class, 783);
    }

    /**
     * Android recreates fragments through a public no-argument constructor, so this one must exist
     * and pull every collaborator from its module.
     */
    public FAQFragment() {
        this(DispatcherModule.faqRequestDispatcher());
    }

    public FAQFragment(RequestDispatcher<FAQDispatcherListener> faqRequestDispatcher) {
        this.faqRequestDispatcher = faqRequestDispatcher;
        this.handler = HandlerModule.mainThreadHandler();
        this.skyAccountManager = AccountManagerModule.skyAccountManager();
        this.downloadsRepository = DownloadsRepositoryModule.downloadsRepository();
    }

    /**
     * Wires the error panel so that retry calls loadContent and the downloads button calls
     * goToDownloads on the given listener, which is this fragment when set up from onCreateView.
     */
    private void initializeContentErrorViews(View view, OnContentLoadErrorListener onContentLoadErrorListener) {
        contentError = view.findViewById(R.id.content_error);
        txtError = (TextView) view.findViewById(R.id.txt_error_message);
        txtErrorDetail = (TextView) view.findViewById(R.id.txt_error_detail);

        goToDownloads = view.findViewById(R.id.btn_downloads);
        View retry = view.findViewById(R.id.btn_retry);

        retry.setOnClickListener(v -> onContentLoadErrorListener.loadContent());

        goToDownloads.setOnClickListener(v -> onContentLoadErrorListener.goToDownloads());
    }

    /**
     * Packs the menu item's structured-content link, FAQ link and label into the arguments.
     * loadContent hands the whole bundle to the dispatcher, and onQuestionClicked reads the label
     * back under "TITLE".
     */
    public static Fragment newInstance(MenuItemVO menuItem) {
        Fragment fragment = new FAQFragment();
        Bundle bundle = new Bundle();
        String contentUrl = menuItem.getLinkByRel(MenuItemLinkVO.REL.STRUCTURED_CONTENT);
        bundle.putString(StringLookup.get(65), contentUrl);
        bundle.putString("FAQ_ENDPOINT", menuItem.getLinkByRel(MenuItemLinkVO.REL.FAQ));
        bundle.putString("TITLE", menuItem.getLabel());
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Cancels the delayed spinner first, so it cannot appear over the error. It then shows the two
     * messages, and shows the downloads button only when canGoToDownloads is true.
     */
    private void showError(int errorMessage, int errorDetail, boolean canGoToDownloads) {
        handler.removeCallbacks(progressRunnable);
        txtError.setText(errorMessage);
        txtErrorDetail.setText(errorDetail);
        progressBar.setVisibility(View.GONE);
        contentError.setVisibility(View.VISIBLE);
        goToDownloads.setVisibility(canGoToDownloads ? View.VISIBLE : View.GONE);
    }

    @Override
    public void goToDownloads() {
        startActivity(BrowseActivity.getBrowseIntent(getActivityOverride(), ContentType.MyDownloads));
    }

    /**
     * Must run before loadContent, because startProgress and the populate and error methods
     * dereference the views bound here.
     */
    public void initialize(View view, OnContentLoadErrorListener onContentLoadErrorListener, QuestionClickListener questionClickListener) {
        this.questionClickListener = questionClickListener;
        this.listView = (ExpandableListView) view.findViewById(R.id.list_question_answer);
        this.txtSummary = (TextView) view.findViewById(R.id.txt_title);
        this.progressBar = view.findViewById(R.id.prg_faq);
        initializeContentErrorViews(view, onContentLoadErrorListener);
    }

    @Override
    public void loadContent() {
        // The spinner runnable is posted after the dispatch. A later callback removes it, so the
        // spinner only appears while the request is still pending.
        faqRequestDispatcher.dispatch(this, getArguments());
        startProgress();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.fragment_faq, container, false);
        initialize(result, this, this);
        loadContent();
        return result;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels pending requests so no callback touches views that no longer exist.
        faqRequestDispatcher.cancelAll();
    }

    @Override
    public void onDispatchError(VolleyError volleyError, Request<?> request) {
        // A missing connection gets the offline message, which may offer downloads. Any other
        // Volley failure gets the generic message.
        if (volleyError instanceof NoConnectionError) {
            showOfflineError();
        } else {
            showGeneralError();
        }
    }

    @Override
    public void onFaqDispatchFinished(HelpSummaryVO content, List<HelpQuestionAnswerVO> faqVOs) {
        // The summary is filled even when the list is null. A null summary hides the summary view
        // instead of failing.
        populateSummary(content);
        if (faqVOs != null) {
            populateQuestionAnswers(faqVOs);
        }
    }

    @Override
    public void onQuestionClicked(String question) {
        // Tags the click with the screen title from the arguments (set in newInstance) as both
        // section and link area, and with the question text as both link name and FAQ title.
        String faqScreenTitle = getArguments().getString("TITLE");
        getAnalyticsContext().newContext()
                .put(AnalyticDataKey.SECTION_0, "faq")
                .put(AnalyticDataKey.SECTION_1, faqScreenTitle)
                .put(AnalyticDataKey.LINK_AREA, faqScreenTitle)
                .put(AnalyticDataKey.LINK_NAME, question)
                .put(AnalyticDataKey.FAQ_TITLE, question)
                .trackAction();
    }

    public void populateQuestionAnswers(List<HelpQuestionAnswerVO> faqVOs) {
        handler.removeCallbacks(progressRunnable);
        progressBar.setVisibility(View.GONE);
        contentError.setVisibility(View.GONE);
        // Null indicators and divider remove the list's default group arrows and separator lines.
        listView.setGroupIndicator(null);
        listView.setChildIndicator(null);
        listView.setDivider(null);
        // The adapter receives the click listener stored by initialize, which is this fragment, so
        // clicks end in onQuestionClicked.
        listView.setAdapter(new HelpQuestionsAdapter(listView, faqVOs, questionClickListener));
    }

    public void populateSummary(HelpSummaryVO content) {
        handler.removeCallbacks(progressRunnable);
        progressBar.setVisibility(View.GONE);
        contentError.setVisibility(View.GONE);
        if (content != null) {
            txtSummary.setVisibility(View.VISIBLE);
            // Converts HTML to plain text and trims it. For example, "<p>Hi</p>" renders as "Hi"
            // followed by line breaks, and trim leaves "Hi".
            txtSummary.setText(Html.fromHtml(content.getValue()).toString().trim());
        } else {
            txtSummary.setVisibility(View.GONE);
        }
    }

    public void showGeneralError() {
        showError(R.string.problemLoadingPageMessage, R.string.problemLoadingPageDetail, false);
    }

    public void showOfflineError() {
        // The downloads shortcut is offered only when the user is signed in and the repository has
        // at least one download.
        showError(R.string.errorCannotConnectToSkystore, R.string.genericANetworkConnectionIsRequired,
                skyAccountManager.isSignedIn() && downloadsRepository.hasDownloads());
    }

    public void startProgress() {
        contentError.setVisibility(View.GONE);
        // The spinner becomes visible only if no result arrives within the configured delay, so
        // fast responses never flash it.
        progressRunnable = () -> progressBar.setVisibility(View.VISIBLE);
        handler.postDelayed(progressRunnable, listView.getContext().getResources().getInteger(R.integer.show_pdp_progress_delay));
    }
}
