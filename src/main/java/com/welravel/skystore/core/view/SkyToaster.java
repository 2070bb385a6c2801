/*
 * Shows a custom-layout toast with a message, optionally with a check-mark drawable for success
 * messages, and reports each shown message to analytics. Each public method calls toastView, which
 * inflates the layout, shows the shared toast and hands back its TextView; the caller then writes
 * the text (and icon) into that view and finally calls doAnalytics. The Toast is static, so all
 * instances share it, and each show overwrites its view, gravity and duration.
 */
package com.welravel.skystore.core.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.model.analytics.AnalyticDataKey;
import com.welravel.skystore.core.model.analytics.AnalyticsContext;

import lua.StringLookup;

/**
 * Shows toasts, reusing a single shared {@link Toast} instance.
 */
public class SkyToaster implements Toaster {

    /**
     * Custom toast duration; 0 keeps the toast's default.
     */
    private int duration = 0;
    private final Context context;
    private final AnalyticsContext analyticsContext;
    /**
     * Created lazily with the context of whichever instance shows first, then reused by every
     * instance.
     */
    private static Toast toast;
    /**
     * Drawable resource id drawn to the left of the text on success toasts only.
     */
    private final int checkMark;
    /**
     * Gravity flags for placement; the toast always uses zero x and y offsets.
     */
    private final int gravity;

    /**
     * Passing 0 as duration is the same as using the four-argument constructor.
     */
    public SkyToaster(Context context, int checkMark, int gravity, int duration, AnalyticsContext analyticsContext) {
        this(context, checkMark, gravity, analyticsContext);
        this.duration = duration;
    }

    public SkyToaster(Context context, int checkMark, int gravity, AnalyticsContext analyticsContext) {
        this.context = context;
        this.checkMark = checkMark;
        this.gravity = gravity;
        this.analyticsContext = analyticsContext;
    }

    /**
     * Sends one analytics state per shown message, carrying a fixed section value and the message
     * text; the put calls chain before trackState sends them.
     */
    private void doAnalytics(String message) {
        analyticsContext
                .put(AnalyticDataKey.SECTION_0, StringLookup.get(1946))
                .put(AnalyticDataKey.ALERT_MESSAGE, message)
                .trackState();
    }

    private void showToast(View toastLayout) {
        if (toast == null) toast = new Toast(context);
        toast.setView(toastLayout);
        toast.setGravity(gravity, 0, 0);
        // The duration is applied on every show, since the Toast is shared; 0 is the toast's
        // default (Toast.LENGTH_SHORT).
        toast.setDuration(duration);
        toast.show();
    }

    /**
     * Inflates the toast layout and shows it.
     * @return inflated text view to show the text in.
     */
    private TextView toastView() {
        View toastLayout = LayoutInflater.from(context)
                .inflate(R.layout.view_toast, null);
        // txt_toast must be a TextView in view_toast, or the cast throws ClassCastException.
        TextView toastView = (TextView) toastLayout.findViewById(R.id.txt_toast);
        // The toast is shown before any text is set; callers then write into this same TextView,
        // which is now the toast's view.
        showToast(toastLayout);
        return toastView;
    }

    @Override
    public void toastMessage(int textId) {
        toastView().setText(textId);

        // The toast was given the resource id, so the text is resolved here for analytics.
        String message = context.getResources().getString(textId);
        doAnalytics(message);
    }

    @Override
    public void toastMessage(String text) {
        toastView().setText(text);
        doAnalytics(text);
    }

    @Override
    public void toastSuccessMessage(int textId) {
        TextView toastView = toastView();
        toastView.setText(textId);
        // The check mark goes on the left; zeros leave the other sides without a drawable.
        toastView.setCompoundDrawablesWithIntrinsicBounds(checkMark, 0, 0, 0);

        String message = context.getResources().getString(textId);
        doAnalytics(message);
    }

    @Override
    public void toastSuccessMessage(String text) {
        // This overload always records analytics.
        toastSuccessMessage(text, true);
    }

    @Override
    public void toastSuccessMessage(String text, boolean trackAnalytics) {
        TextView toastView = toastView();
        toastView.setText(text);
        toastView.setCompoundDrawablesWithIntrinsicBounds(checkMark, 0, 0, 0);

        // Passing false shows the same success toast without an analytics event.
        if (trackAnalytics) {
            doAnalytics(text);
        }
    }
}
