/*
 * Shows a legal text page in a settings pane, loaded either from a bundled asset file or over the
 * network through a Volley request built from a menu item's structured-content link. onCreateView
 * binds the views and posts loadContent on the handler after the pane animation delay. loadContent
 * picks the source from the fragment arguments. Both the asset path and onResponse end in update,
 * which renders the HTML with a custom list tag handler, swaps the link spans and makes them
 * clickable. Request failures reach onErrorResponse, which records an analytics message and shows
 * the error panel, and onDestroyView cancels pending requests and the delayed load.
 */
package com.welravel.skystore.presentation.settings.settingsFragments;

import android.app.Fragment;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.BadUrlError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.activity.BrowseActivity;
import com.welravel.skystore.core.controller.fragment.BaseFragment;
import com.welravel.skystore.core.controller.listener.OnContentLoadErrorListener;
import com.welravel.skystore.core.model.request.get.LegacyGetRequestFactory;
import com.welravel.skystore.core.model.vo.client.MenuItemLinkVO;
import com.welravel.skystore.core.model.vo.client.MenuItemVO;
import com.welravel.skystore.core.model.vo.client.TextItemVO;
import com.welravel.skystore.core.model.vo.client.enumeration.ContentType;
import com.welravel.skystore.core.module.MainAppModule;
import com.welravel.skystore.core.module.controller.HandlerModule;
import com.welravel.skystore.core.module.model.analytics.AnalyticsForErrorMessage;
import com.welravel.skystore.core.module.model.request.GetRequestFactoryModule;
import com.welravel.skystore.core.module.model.request.RequestQueueModule;
import com.welravel.skystore.support.util.FileUtils;
import com.welravel.skystore.support.util.Log;

import java.io.IOException;
import java.io.InputStreamReader;

import lua.StringLookup;

import org.xml.sax.XMLReader;

public class LegalFragment extends BaseFragment implements Response.ErrorListener, Response.Listener<TextItemVO>, OnContentLoadErrorListener, View.OnClickListener {

    private static final String PARAM_FILE_NAME = null;
    private static final String PARAM_FROM_FILE = null;
    private static final String PARAM_MENU_ITEM = null;
    private View contentError;
    private View goToDownloads;
    private TextView txtBody;

    /**
     * Starts as NO_OP and is replaced in initialize. onCreateView passes this fragment, so clicks
     * on retry and downloads come back into its own loadContent and goToDownloads.
     */
    private OnContentLoadErrorListener onContentLoadErrorListener = OnContentLoadErrorListener.NO_OP;

    private View progress;
    private TextView txtError;

    private TextView txtErrorDetail;
    /**
     * Kept in a field so that onDestroyView removes the very Runnable instance that was posted. A
     * new method reference created there would not match it.
     */
    private final Runnable loadContentRunnable = this::loadContent;
    private final Handler handler;

    private final RequestQueue requestQueue;
    private final LegacyGetRequestFactory<TextItemVO> requestFactory;

    static {
        StringLookup.initStrings(LegalFragment.class, 752);
    }

    /**
     * The default collaborators come from the module locators. The framework recreates fragments
     * through this no-argument form.
     */
    public LegalFragment() {
        this(RequestQueueModule.requestQueue(),
                GetRequestFactoryModule.legalItemRequestFactory(),
                HandlerModule.mainThreadHandler());
    }

    /**
     * Injects the queue, request factory and handler directly instead of taking them from the
     * modules.
     */
    public LegalFragment(
            RequestQueue requestQueue,
            LegacyGetRequestFactory<TextItemVO> requestFactory,
            Handler handler) {
        this.requestQueue = requestQueue;
        this.requestFactory = requestFactory;
        this.handler = handler;
    }

    /**
     * Html.fromHtml calls handleTag on each opening and closing of a tag it does not handle
     * itself. The handler writes list markers into the output, tracking the most recent list type
     * in parent and the next ordered number in index.
     */
    private class SkyTagHandler implements Html.TagHandler {
        /**
         * Toggles on every li call, so a marker is written on the opening call and skipped on the
         * matching closing call, assuming the tags are strictly paired.
         */
        private boolean first = true;
        private String parent = null;
        private int index = 1;

        private static final String UL_TAG = null;
        private static final String OL_TAG = null;
        private static final String LI_TAG = null;

        static {
            StringLookup.initStrings(SkyTagHandler.class, 894);
        }

        @Override
        public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
            // A list tag only records the list type in parent. A closing ol also resets index to
            // 1, so the next ordered list restarts its numbering.
            String bulletListTag = StringLookup.lookup(2293);
            if (tag.equals(bulletListTag))
                parent = bulletListTag;
            else if (tag.equals("ol")) {
                parent = "ol";
                if (!opening)
                    index = 1;
            }
            // For li, the marker depends on the last list tag seen: a bullet for the looked-up
            // list tag, otherwise a number. Example: in an ol with three items, the opening calls
            // append "\n\t1. ", "\n\t2. " and "\n\t3. ", and the closing ol sets index back to 1.
            if (tag.equals("li"))
                if (parent.equals(bulletListTag)) {
                    if (first) {
                        output.append("\n\t\u2022 ");
                        first = false;
                    } else {
                        first = true;
                    }
                } else {
                    if (first) {
                        output.append("\n\t" + index + ". ");
                        first = false;
                        index++;
                    } else {
                        first = true;
                    }
                }
        }
    }

    /**
     * Reads a whole asset as text through the activity's AssetManager. If opening or reading
     * throws IOException, it logs a warning and returns null, which loadContent treats as nothing
     * to show.
     */
    private String getContentFromFile(String fileName){
        InputStreamReader inputStreamReader;
        String data = null;
        try {
            AssetManager assetManager = this.getActivityOverride().getAssets();
            inputStreamReader = new InputStreamReader(assetManager.open(fileName));
            data = FileUtils.getInputStreamReaderData(inputStreamReader);
        } catch (IOException e) {
            Log.w(getClass().getSimpleName(), "cannot read file", e);
        }
        return data;
    }

    /**
     * Stores the listener that the retry and downloads buttons forward to, and registers this
     * fragment as their click handler. This must run on the inflated view before showError touches
     * these views.
     */
    private void initializeContentErrorViews(View view, OnContentLoadErrorListener onContentLoadErrorListener) {
        this.onContentLoadErrorListener = onContentLoadErrorListener;
        contentError = view.findViewById(R.id.content_error);
        txtError = (TextView) view.findViewById(R.id.txt_error_message);
        txtErrorDetail = (TextView) view.findViewById(R.id.txt_error_detail);
        goToDownloads = view.findViewById(R.id.btn_downloads);
        view.findViewById(R.id.btn_retry).setOnClickListener(this);
        goToDownloads.setOnClickListener(this);
    }

    /**
     * The arguments carry the menu item and a false file flag, so loadContent takes the network
     * path. The keys are literal strings that loadContent reads back, so they must match exactly,
     * including the spelling of fromFIle.
     */
    public static Fragment newInstance(MenuItemVO innerList) {
        Fragment fragment = new LegalFragment();
        Bundle args = new Bundle();
        args.putParcelable("menuItem", innerList);
        args.putBoolean("fromFIle", false);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sets the file flag to true and stores the asset path under fileUri, which loadContent passes
     * to getContentFromFile.
     */
    public static Fragment newInstanceFromFile(String filePath){
        Fragment fragment = new LegalFragment();
        Bundle args = new Bundle();
        args.putBoolean("fromFIle", true);
        args.putString("fileUri", filePath);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Replaces the progress and body with the error panel. The downloads button is visible only
     * when showGoToDownloads is true.
     */
    private void showError(String title, String message, boolean showGoToDownloads) {
        txtError.setText(title);
        txtErrorDetail.setText(message);
        progress.setVisibility(View.GONE);
        contentError.setVisibility(View.VISIBLE);
        txtBody.setVisibility(View.GONE);
        goToDownloads.setVisibility(showGoToDownloads ? View.VISIBLE : View.GONE);
    }

    /**
     * OnContentLoadErrorListener
     */

    @Override
    public void goToDownloads() {
        // Opens the browse screen on the MyDownloads content type.
        startActivity(BrowseActivity.getBrowseIntent(this.getActivityOverride(), ContentType.MyDownloads));
    }

    /**
     * Binds the progress and body views, then the error views. showProgress, showError and update
     * all rely on this having run.
     */
    public void initialize(View rootView, OnContentLoadErrorListener onContentLoadErrorListener) {
        progress = rootView.findViewById(R.id.prg_legal);
        txtBody = (TextView) rootView.findViewById(R.id.txt_body);
        initializeContentErrorViews(rootView, onContentLoadErrorListener);
    }

    @Override
    public void loadContent() {
        // The file flag is checked first, so a file-based instance ignores any menu item. A null
        // value means the asset could not be read, and then no view is changed.
        MenuItemVO menuItem = getArguments().getParcelable("menuItem");
        if (getArguments().getBoolean("fromFIle")){
            String fileName = getArguments().getString("fileUri");
            String value = getContentFromFile(fileName);
            if(value != null){
                update(value);
            }
        }
        else if (menuItem != null) {
            // Only the structured-content link is used. With no menu item, or an empty link, no
            // request is made and progress is not shown. The request gets this fragment as both
            // its listener and its error listener.
            String structuredContentLink = menuItem.getLinkByRel(MenuItemLinkVO.REL.STRUCTURED_CONTENT, true);
            if (!TextUtils.isEmpty(structuredContentLink)) {
                requestQueue.add(requestFactory.createRequest(structuredContentLink, this, this));
                showProgress();
            }
        }
    }

    /**
     * OnClickListener
     */

    @Override
    public void onClick(View view) {
        // Both buttons route through onContentLoadErrorListener rather than calling this fragment
        // directly, so any other listener passed to initialize would receive them.
        int viewId = view.getId();
        if (viewId == R.id.btn_retry) {
            onContentLoadErrorListener.loadContent();
        } else if (viewId == R.id.btn_downloads) {
            onContentLoadErrorListener.goToDownloads();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_settings_legal, container, false);

        initialize(rootView, this);

        // Loading waits for the settings pane animation time, read from resources, before
        // loadContent runs on the handler.
        int animationTime = MainAppModule.mainApp().getResources().getInteger(R.integer.settings_pane_animation_time);
        handler.postDelayed(loadContentRunnable, animationTime);

        return rootView;
    }

    /**
     * Fragment
     */

    @Override
    public void onDestroyView() {
        // Cancels queued requests tagged with this fragment and drops the delayed load if it has
        // not run yet, both before the view is torn down.
        requestQueue.cancelAll(this);
        handler.removeCallbacks(loadContentRunnable);

        super.onDestroyView();
    }

    /**
     * ErrorListener
     */

    @Override
    public void onErrorResponse(VolleyError error) {
        // Each Volley error type maps to one analytics error entry: the entry's analytics message
        // is set, then its text is shown under the shared legal error header. NoConnectionError
        // and NetworkError share one entry. ServerError, TimeoutError, ParseError and BadUrlError
        // each get their own, and anything else falls to the unknown entry.
        String title = MainAppModule.mainApp().getString(R.string.legalErrorHeader);
        if ((error instanceof NoConnectionError) || (error instanceof NetworkError)) {
            AnalyticsForErrorMessage.LEGAL_ERROR_NETWORK_CONNECTION.setAnalyticsMessageForErrors();
            showGeneralError(title, AnalyticsForErrorMessage.LEGAL_ERROR_NETWORK_CONNECTION.getMessage());
        } else if (error instanceof ServerError) {
            AnalyticsForErrorMessage.LEGAL_ERROR_API_MANAGED_ERROR.setAnalyticsMessageForErrors();
            showGeneralError(title, AnalyticsForErrorMessage.LEGAL_ERROR_API_MANAGED_ERROR.getMessage());
        } else if (error instanceof TimeoutError) {
            AnalyticsForErrorMessage.LEGAL_ERROR_API_MANAGED_ERROR_ALT.setAnalyticsMessageForErrors();
            showGeneralError(title, AnalyticsForErrorMessage.LEGAL_ERROR_API_MANAGED_ERROR_ALT.getMessage());
        } else if (error instanceof ParseError) {
            AnalyticsForErrorMessage.LEGAL_ERROR_API_INVALID_ENDPOINT.setAnalyticsMessageForErrors();
            showGeneralError(title, AnalyticsForErrorMessage.LEGAL_ERROR_API_INVALID_ENDPOINT.getMessage());
        } else if (error instanceof BadUrlError) {
            AnalyticsForErrorMessage.LEGAL_ERROR_API_INVALID_ENDPOINT_ALT.setAnalyticsMessageForErrors();
            showGeneralError(title, AnalyticsForErrorMessage.LEGAL_ERROR_API_INVALID_ENDPOINT_ALT.getMessage());
        } else {
            AnalyticsForErrorMessage.LEGAL_ERROR_UNKNOWN_ERROR.setAnalyticsMessageForErrors();
            showGeneralError(title, AnalyticsForErrorMessage.LEGAL_ERROR_UNKNOWN_ERROR.getMessage());
        }
    }

    /**
     * Listener<TextItemVO>
     */

    @Override
    public void onResponse(TextItemVO response) {
        // Renders the body text of a successful response.
        update(response.getValue());
    }

    /**
     * Shows the error panel without the downloads button.
     */
    public void showGeneralError(String title, String details) {
        showError(title, details, false);
    }

    /**
     * Leaves the body's visibility unchanged; only update and showError set it.
     */
    public void showProgress() {
        progress.setVisibility(View.VISIBLE);
        contentError.setVisibility(View.GONE);
    }

    /**
     * Hides progress and error and shows the body. Parses value as HTML with a new SkyTagHandler
     * each time, so list numbering and toggle state never carry over between updates.
     */
    public void update(String value) {
        progress.setVisibility(View.GONE);
        contentError.setVisibility(View.GONE);

        txtBody.setVisibility(View.VISIBLE);
        Spanned spanned = Html.fromHtml(value,
                /* imageGetter = */ null,
                /* tagHandler = */ new SkyTagHandler());
        txtBody.setText(spanned);

        //Workaround for removing the redundant header text from the body of cookie screen
        if(txtBody.getText().toString().startsWith("p.p1")){
            // When the rendered text begins with p.p1, everything before the first occurrence of
            // the skyCookieText resource string is cut. If that string is not found, the text is
            // left whole.
            int indexOfTextToShow = txtBody.getText().toString().indexOf(getResources().getString(R.string.skyCookieText));
            if (indexOfTextToShow >= 0) {
                txtBody.setText(txtBody.getText().subSequence(indexOfTextToShow, txtBody.getText().length()));
            }
        }

        // Runs only when the text contains https. Each URLSpan is removed from a SpannableString
        // copy and replaced with a URLSpanNoUnderline that has the same URL and range, and the
        // copy is then set back on the view.
        if (txtBody.getText().toString().contains("https")) {
            Spannable spans = new SpannableString(txtBody.getText());
            for (URLSpan span : spans.getSpans(0, spans.length(), URLSpan.class)) {
                int start = spans.getSpanStart(span);
                int end = spans.getSpanEnd(span);
                spans.removeSpan(span);
                span = new URLSpanNoUnderline(span.getURL());
                spans.setSpan(span, start, end, 0);
            }

            txtBody.setText(spans);
        }
        // Set on every update, whether or not https text was found, so any URL spans in the body
        // respond to taps.
        txtBody.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
