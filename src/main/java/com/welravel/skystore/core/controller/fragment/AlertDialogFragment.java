/*
 * Builds a generic alert dialog from an arguments Bundle and reports the user's choice to a result
 * listener. newInstance packs the drawable id, title, body, button array, orientation, checkbox
 * flag, width, cancel flags, alert type name and optional extra bundle into the arguments.
 * onCreateView reads them back, sizes the container and calls initialize, which binds the views
 * into fields that the setAlert* helpers then fill. onAttach picks the listener: the target
 * fragment first, then the activity if it implements AlertDialogResultListener, otherwise a no-op.
 * A button click dismisses the dialog and then either starts a navigation for a few result codes
 * or forwards the code, the checkbox state and the extra bundle to the listener.
 */
package com.welravel.skystore.core.controller.fragment;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.activity.BrowseActivity;
import com.welravel.skystore.core.controller.listener.AlertDialogResultListener;
import com.welravel.skystore.core.model.analytics.AnalyticDataKey;
import com.welravel.skystore.core.model.vo.client.DialogButtonVO;
import com.welravel.skystore.core.model.vo.client.enumeration.ContentType;
import com.welravel.skystore.core.module.MainAppModule;
import com.welravel.skystore.core.util.PlayStoreUtils;
import com.welravel.skystore.core.view.AlertType;
import com.welravel.skystore.core.view.widget.SkyCheckBox;
import com.welravel.skystore.support.arrow.optional.Optional;

import java.util.ArrayList;
import java.util.List;

import lua.StringLookup;

/**
 * Simple {@link android.app.DialogFragment} used to generically render a 'dialog' type interaction. Callback is provided through passing and attaching
 * {@link com.welravel.skystore.core.controller.listener.AlertDialogResultListener} to the calling/fragment or activity.
 */
public class AlertDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    public static final int NO_MAIN_DRAWABLE = 0;
    public static final int DOWN_SAMPLING = 0;
    private static final String PARAM_TITLE = null;
    private static final String PARAM_BODY = null;
    private static final String PARAM_CTAS = null;
    private static final String PARAM_MAIN_DRAWABLE = null;
    private static final String PARAM_BUTTON_ORIENTATION = null;
    private static final String PARAM_DONT_ASK_AGAIN = null;
    private static final String PARAM_ALERT_TYPE = null;
    private static final String PARAM_EXTRA_BUNDLE = null;
    private final Resources resources = MainAppModule.resources();
    /**
     * Mirrors the "don't ask again" checkbox and is passed with every result; it stays false when
     * no checkbox is shown.
     */
    private boolean dontAskAgain = false;
    private LayoutInflater inflater;
    /**
     * Starts as NO_OP so onCancel and onClick can call it without a null check when neither the
     * target fragment nor the activity is a listener.
     */
    private AlertDialogResultListener resultReceiver = AlertDialogResultListener.NO_OP;
    /**
     * Set in initialize and read by the setAlert* helpers, so those helpers only work after
     * initialize has bound the views.
     */
    private LinearLayout buttonHolder;
    private TextView title;
    private ImageView image;
    private TextView body;
    private static final String PARAM_IS_CANCELABLE = null;
    private static final String PARAM_CANCEL_COUNTS_AS_DISMISS = null;
    private static final String PARAM_WIDTH_SPEC = null;

    static {
        StringLookup.initClass(AlertDialogFragment.class, 297);
    }

    /**
     * The button is inflated with buttonHolder as parent only to get matching layout params; it is
     * not attached, because setAlertButtons adds it with its own params.
     */
    private Button createButton(LayoutInflater inflater, DialogButtonVO vo) {
        Button button;
        if (vo.isPrimary()) {
            button = (Button) inflater.inflate(R.layout.item_button_alert_dialog_primary, buttonHolder, false);
        } else {
            button = (Button) inflater.inflate(R.layout.item_button_alert_dialog_secondary, buttonHolder, false);
        }
        button.setText(vo.getLabel());
        return button;
    }

    private List<DialogButtonVO> getItemsFromArguments() {
        // Uses the same looked-up key that newInstance writes with, so the two calls must stay in
        // step; the cast holds because newInstance only stores DialogButtonVO items.
        Parcelable[] buttons = getArguments().getParcelableArray(StringLookup.lookup(682));
        List<DialogButtonVO> dialogButtonVOs = new ArrayList<>(buttons.length);
        for (Parcelable parcelable : buttons) {
            dialogButtonVOs.add((DialogButtonVO) parcelable);
        }
        return dialogButtonVOs;
    }

    /**
     * Everything goes into the arguments Bundle so the dialog can be rebuilt from it;
     * typeConfirmationType is kept only by name for analytics, and widthSpec 0 later means wrap
     * content.
     */
    public static DialogFragment newInstance(int mainDrawable,
                                             AlertType typeConfirmationType,
                                             String title,
                                             String body,
                                             int buttonOrientation,
                                             boolean dontAskAgain,
                                             int widthSpec,
                                             boolean isCancelable,
                                             boolean cancelCountsAsDismiss,
                                             Optional<Bundle> extraBundle,
                                             DialogButtonVO... items) {
        DialogFragment alertDialogFragment = new AlertDialogFragment();

        Bundle args = new Bundle();
        args.putInt("maindrawable", mainDrawable);
        args.putString("title", title);
        args.putString("body", body);
        args.putParcelableArray(StringLookup.lookup(682), items);
        args.putInt("buttonOrientation", buttonOrientation);
        // This flag decides whether the checkbox is shown at all (initialize gets it as
        // showCheckbox); the checkbox always starts unchecked.
        args.putBoolean("dontAskAgain", dontAskAgain);
        args.putInt("widthSpec", widthSpec);
        args.putString("alertType", typeConfirmationType.name());
        args.putBoolean("iscancelable", isCancelable);
        args.putBoolean("cancelCountsAsDismiss", cancelCountsAsDismiss);
        // When the Optional is empty the key is never written, so listeners receive a null extra
        // bundle.
        extraBundle.ifPresent(bundleValue -> args.putBundle("EXTRA_BUNDLE", bundleValue));
        alertDialogFragment.setArguments(args);
        return alertDialogFragment;
    }

    private void setAlertAndCheckbox() {
        // Added after the buttons, so the checkbox row comes last in buttonHolder, following
        // whatever orientation the holder was given.
        View checkboxLayout = inflater.inflate(R.layout.item_dont_ask_again_alert_dialog, buttonHolder, false);
        final SkyCheckBox checkbox = (SkyCheckBox) checkboxLayout.findViewById(R.id.dont_ask_checkbox);
        checkbox.setOnCheckedChangeListener((compoundButton, b) -> dontAskAgain = checkbox.isChecked());
        TextView checkboxText = (TextView) checkboxLayout.findViewById(R.id.txt_dont_ask_checkbox);
        // Tapping the label toggles the checkbox, which fires the change listener above and keeps
        // dontAskAgain in sync.
        checkboxText.setOnClickListener(v -> checkbox.setChecked(!checkbox.isChecked()));

        buttonHolder.addView(checkboxLayout);
    }

    private void setAlertBody(String bodyText) {
        // A null or empty body hides the view; any other text is rendered as HTML, unlike the
        // title, which is set as plain text.
        if ((bodyText == null) || (bodyText.equals(""))) {
            body.setVisibility(View.GONE);
        } else {
            body.setText(Html.fromHtml(bodyText));
        }
    }

    /**
     * Lays out one button per item in list order and tags each with its result code; returns the
     * spacing dimension in pixels.
     */
    private int setAlertButtons(int buttonOrientation,
                                List<DialogButtonVO> buttons,
                                View.OnClickListener onClickListener) {
        int buttonCount = buttons.size();

        int bgWidth = resources.getDimensionPixelSize(R.dimen.pdp_btn_width);

        // A single button is always stacked vertically, whatever orientation the caller asked for.
        if (buttonCount == 1) {
            buttonOrientation = LinearLayout.VERTICAL;
        }
        buttonHolder.setOrientation(buttonOrientation);
        int buttonMargin = resources.getDimensionPixelSize(R.dimen.button_spacing);

        for (DialogButtonVO vo : buttons) {
            Button button = createButton(inflater, vo);
            // Checks the possibly overridden orientation, so a lone button takes this branch.
            if (buttonOrientation == LinearLayout.VERTICAL) {
                if (buttonCount == 1) {
                    button.setMinimumWidth(bgWidth);
                } else {
                    // With several stacked buttons each gets twice the base width; for example a
                    // base width of 120 px gives a minimum of 240 px.
                    button.setMinimumWidth(bgWidth * 2);
                }

                LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                                                                            LinearLayout.LayoutParams.WRAP_CONTENT);
                buttonLayoutParams.setMargins(0, buttonMargin, 0, 0);

                buttonHolder.addView(button, buttonLayoutParams);
            } else {
                // Width 0 with weight 1 makes the buttons share the row equally; two buttons each
                // get half the holder's width, minus their margins.
                LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
                buttonLayoutParams.setMargins(buttonMargin, buttonMargin, buttonMargin, buttonMargin);

                // One line per button keeps equal-width buttons at the same height when labels
                // differ in length.
                button.setMaxLines(1);
                button.setMinimumWidth(bgWidth);

                buttonHolder.addView(button, buttonLayoutParams);
            }

            // onClick reads this tag back and casts it to int, so the tag must hold an Integer
            // result code.
            button.setTag(vo.getResultCode());
            button.setOnClickListener(onClickListener);
        }
        return buttonMargin;
    }

    /**
     * -1 or NO_MAIN_DRAWABLE hides the image. Every other value is passed to setImageResource as a resource id.
     */
    private void setAlertDrawable(int mainDrawable) {
        if (mainDrawable != -1 && mainDrawable != NO_MAIN_DRAWABLE) {
            image.setImageResource(mainDrawable);
        } else {
            image.setVisibility(View.GONE);
        }
    }

    private void setAlertTitle(String titleText) {
        if ((titleText == null) || (titleText.equals(""))) {
            title.setVisibility(View.GONE);
        } else {
            title.setText(titleText);
        }
    }

    public boolean dontAskAgain() {
        return dontAskAgain;
    }

    /**
     * Binds the views before calling the helpers because they use these fields; buttons are added
     * before the optional checkbox so the checkbox ends up below them.
     */
    public void initialize(View view,
                           LayoutInflater inflater,
                           int mainDrawable,
                           String titleText,
                           String body,
                           int buttonOrientation,
                           boolean showCheckbox,
                           List<DialogButtonVO> buttons,
                           View.OnClickListener onClickListener) {

        this.inflater = inflater;

        image = (ImageView) view.findViewById(R.id.img_alert);
        title = (TextView) view.findViewById(R.id.txt_title);
        this.body = (TextView) view.findViewById(R.id.txt_body);

        buttonHolder = (LinearLayout) view.findViewById(R.id.button_holder_alert);

        setAlertDrawable(mainDrawable);
        setAlertTitle(titleText);
        setAlertBody(body);
        setAlertButtons(buttonOrientation, buttons, onClickListener);

        if (showCheckbox) {
            setAlertAndCheckbox();
        }

        view.setBackgroundColor(resources.getColor(R.color.dark_blue_4));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (this.getTargetFragment() != null) {
            // The target fragment is cast without a check, so any target fragment must implement
            // AlertDialogResultListener.
            this.resultReceiver = (AlertDialogResultListener) this.getTargetFragment();
        } else if (activity instanceof AlertDialogResultListener) {
            this.resultReceiver = (AlertDialogResultListener) activity;
        }

        // Called from onAttach so the no-title style and theme are set before the dialog itself is
        // created.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AlertDialogTheme);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        boolean cancelCountsAsDismiss = getArguments().getBoolean("cancelCountsAsDismiss");
        // Cancelling reports 0 when cancelCountsAsDismiss is set, otherwise 2; a BaseFragment
        // listener finishes its activity on 2.
        resultReceiver.onAlertDialogResult(getTargetRequestCode(), cancelCountsAsDismiss ? 0 : 2, dontAskAgain(),
                getArguments().getBundle("EXTRA_BUNDLE"));
        super.onCancel(dialog);
    }

    @Override
    public void onClick(View view) {
        // The dialog is dismissed before the result is handled, so each branch below runs with the
        // dialog already closing.
        dismiss();
        int resultCode = (int) view.getTag();
        switch (resultCode) {
            // Codes 33, 42 and 29 are handled here by starting a navigation and are never passed
            // to resultReceiver.
            case 33:
                startActivity(BrowseActivity.getBrowseIntent(getActivityOverride(), ContentType.StructuredSettings, R.id.btn_faqs));
                break;
            case 42:
                Activity nonNullActivity = getActivityOverride();
                // getActivityOverride returns null once BaseDialogFragment has cleared its
                // activity in onDetach, so the store call is skipped in that case.
                if (nonNullActivity != null) {
                    PlayStoreUtils.goToAppInPlayStore(nonNullActivity, nonNullActivity.getPackageName());
                }
                break;
            case 29:
                startActivity(BrowseActivity.getBrowseIntent(getActivityOverride(), ContentType.MyDownloads));
                break;
            default:
                // Every other code, including those of ordinary confirm or cancel buttons, goes to
                // the listener with the checkbox state and the optional extra bundle.
                resultReceiver.onAlertDialogResult(getTargetRequestCode(), resultCode, dontAskAgain(),
                        getArguments().getBundle("EXTRA_BUNDLE"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_alert_dialog, container, false);

        // When this is false, back presses and outside taps do not cancel the dialog, so onCancel
        // does not run for them.
        setCancelable(getArguments().getBoolean("iscancelable"));

        int widthSpec = getArguments().getInt("widthSpec");
        View containerView = view.findViewById(R.id.container);
        ViewGroup.LayoutParams layoutParams = containerView.getLayoutParams();
        // 0 becomes WRAP_CONTENT and any other value is used as is: a positive number is a pixel
        // width, and -1 (MATCH_PARENT) passes through unchanged.
        layoutParams.width = widthSpec == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : widthSpec;
        containerView.setLayoutParams(layoutParams);

        initialize(view,
                   inflater,
                   getArguments().getInt("maindrawable"),
                   getArguments().getString("title"),
                   getArguments().getString("body"),
                   getArguments().getInt("buttonOrientation"),
                   getArguments().getBoolean("dontAskAgain"),
                   getItemsFromArguments(),
                   this);

        // false selects the app-wide analytics context instead of the hosting activity's.
        initAnalyticsContext(false);
        // Records a state view for the dialog, with the title as the message and the stored alert
        // type name.
        getAnalyticsContext()
                .put(AnalyticDataKey.SECTION_0, "alert_dialog")
                .put(AnalyticDataKey.SECTION_1, null)
                .put(AnalyticDataKey.SECTION_2, null)
                .put(AnalyticDataKey.ALERT_MESSAGE, getArguments().getString("title"))
                .put(AnalyticDataKey.ALERT_TYPE, getArguments().getString("alertType"))
                .trackState();
        return view;
    }
}
