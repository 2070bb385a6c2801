/*
 * Dialog that fetches the compatible device list with Volley when its view is created and shows it
 * as HTML in a scrolling text view. The progress bar stays until a successful response replaces it
 * with the text. Failures go to the error handler as popups; their result returns through
 * onAlertDialogResult, which either sends the request again or dismisses. When the view is
 * destroyed, requests tagged with the success listener object and pending error handling are
 * cancelled.
 */
package com.welravel.skystore.core.controller.fragment;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.ErrorMessageType;
import com.welravel.skystore.core.controller.error.ErrorHandler;
import com.welravel.skystore.core.controller.listener.AlertDialogResultListener;
import com.welravel.skystore.core.model.request.get.LegacyGetRequestFactory;
import com.welravel.skystore.core.model.url.SkyUrlProvider;
import com.welravel.skystore.core.model.vo.client.TextItemVO;
import com.welravel.skystore.core.module.MainAppModule;
import com.welravel.skystore.core.module.controller.ErrorHandlerModule;
import com.welravel.skystore.core.module.model.request.GetRequestFactoryModule;
import com.welravel.skystore.core.module.model.request.RequestQueueModule;
import com.welravel.skystore.core.module.model.url.SkyUrlProviderModule;

import lua.StringLookup;

public class CompatibleDevicesDialogFragment extends BaseDialogFragment implements DialogInterface.OnCancelListener,
        AlertDialogResultListener {

    public static String TAG;

    // Fills in the static string fields of this class
    static {
        StringLookup.init(CompatibleDevicesDialogFragment.class, 1122);
    }

    private final RequestQueue requestQueue;
    private final ErrorHandler errorHandler;
    private final SkyUrlProvider skyUrlProvider;
    private final LegacyGetRequestFactory<TextItemVO> compatibleDevicesRequestFactory;
    private final Resources resources;

    private TextView textView;
    private View progress;
    private View compatibleDevicesContainer;

    /**
     * The framework re-creates dialog fragments through this public no-argument constructor, so
     * dependencies come from the modules.
     */
    public CompatibleDevicesDialogFragment() {
        this(
                RequestQueueModule.requestQueue(),
                GetRequestFactoryModule.compatibleDevicesRequestFactory(),
                ErrorHandlerModule.errorHandler(74),
                SkyUrlProviderModule.skyUrlProvider(),
                MainAppModule.resources()
        );
    }

    public CompatibleDevicesDialogFragment(RequestQueue requestQueue,
                                           LegacyGetRequestFactory<TextItemVO> compatibleDevicesRequestFactory,
                                           ErrorHandler errorHandler,
                                           SkyUrlProvider skyUrlProvider,
                                           Resources resources) {
        super();
        this.requestQueue = requestQueue;
        this.errorHandler = errorHandler;
        this.skyUrlProvider = skyUrlProvider;
        this.compatibleDevicesRequestFactory = compatibleDevicesRequestFactory;
        this.resources = resources;
    }

    public static DialogFragment newInstance() {
        return new CompatibleDevicesDialogFragment();
    }


    public void hideProgress() {
        progress.setVisibility(View.GONE);
    }

    /**
     * Must run before showProgress, hideProgress or update, because they use the views it looks
     * up.
     */
    public void initialize(View view) {

        textView = (TextView) view.findViewById(R.id.txt_compatible_devices);
        progress = view.findViewById(R.id.progressbar_compatible_devices);
        compatibleDevicesContainer = view.findViewById(R.id.compatible_devices_container);
        textView.setMovementMethod(new ScrollingMovementMethod());
        view.setBackgroundColor(resources.getColor(R.color.dark_blue_4));
    }

    @Override
    public void onAlertDialogResult(int errorId, int result, boolean retryPerformed, Bundle args) {
        // Only errorId 25 is handled: result 14 sends the same request again, and any other result
        // dismisses the dialog; other error ids are ignored.
        if (errorId == 25) {
            switch (result) {
                case 14:
                    // The progress bar is still visible here, since only a successful response
                    // hides it, so showProgress is not needed before retrying.
                    requestQueue.add(compatibleDevicesRequestFactory.createRequest(skyUrlProvider.hdDeviceListUrl(), compatibleDevicesListener, compatibleDevicesErrorListener));
                    break;
                default:
                    dismiss();
                    break;
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        errorHandler.initialize(this, ErrorMessageType.Popup);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling, for example with back or an outside touch, dismisses the dialog.
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AlertDialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_compatible_devices, container, false);
        initialize(view);
        // Progress is shown before the request is queued so that it covers the whole load.
        showProgress();
        requestQueue.add(compatibleDevicesRequestFactory.createRequest(skyUrlProvider.hdDeviceListUrl(), compatibleDevicesListener, compatibleDevicesErrorListener));
        return view;
    }


    @Override
    public void onDestroyView() {
        // Cancels requests tagged with the success listener object, so a late response does not
        // write into destroyed views.
        requestQueue.cancelAll(compatibleDevicesListener);
        errorHandler.cancelAll();
        super.onDestroyView();
    }

    public void showProgress() {
        progress.setVisibility(View.VISIBLE);
    }

    /**
     * The text is parsed as HTML, and the container is shown only here, after a successful
     * response.
     */
    public void update(String resultText) {
        textView.setText(Html.fromHtml(resultText));
        compatibleDevicesContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the progress bar first, then fills and reveals the container with the response value.
     */
    final Response.Listener<TextItemVO> compatibleDevicesListener = vo -> {
        hideProgress();
        update(vo.getValue());

    };

    /**
     * Leaves the progress bar visible and hands the error to the handler, whose popup result comes
     * back through onAlertDialogResult.
     */
    final Response.ErrorListener compatibleDevicesErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            errorHandler.handleError(error);
        }
    };


}
