/*
 * Shows a configurable dialog-style activity whose dismissal rules come from an exit strategy. One
 * factory builds a single OK button with an optional intent to start, and the other builds a list
 * of buttons with an orientation. Both fill intent extras that onCreate reads back by the same
 * keys, binding title, HTML body and buttons onto the sky_generic_dialog layout and sending an
 * analytics state. OK, cancel and list clicks report to the caller through result codes, and OK
 * and cancel also send local broadcasts. The back key and a tap outside the window share one
 * cancel path, and onStart dims the content behind the window.
 */
package com.welravel.skystore.core.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.activity.BaseActivity;
import com.welravel.skystore.core.databinding.SkyGenericDialogBinding;
import com.welravel.skystore.core.model.analytics.AnalyticDataKey;
import com.welravel.skystore.core.model.analytics.AnalyticsContext;
import com.welravel.skystore.core.model.vo.client.DialogButtonVO;
import com.welravel.skystore.core.module.model.analytics.AnalyticsModule;
import com.welravel.skystore.core.view.AlertType;

import java.util.ArrayList;
import java.util.List;

import lua.StringLookup;

public class SkyGenericDialogActivity extends BaseActivity {
    private static final String TAG = null;
    private static final String PARAM_TITLE = null;
    private static final String PARAM_BODY = null;
    private static final String PARAM_BUTTON_MESSAGE = null;
    private static final String PARAM_ALERT_TYPE = null;
    public static final String PARAM_OK_INTENT = null;
    public static final String PARAM_EXIT_STRATEGY = null;
    private static final String PARAM_BUTTONS = null;
    private static final String PARAM_BUTTON_ORIENTATION = null;
    private static final float DIM_DIALOG = 0.0F;

    public static final String CANCEL_LISTENER = null;
    public static final String OK_LISTENER = null;

    /**
     * Read from the extras in onCreate and left null when there are none. onBackPressed treats
     * null like a closable strategy, and the OK handler's finish check never matches null.
     */
    private DIALOG_EXIT_STRATEGY dialogExitStrategy;
    private AnalyticsContext analyticsContext;

    // Fills the static string fields at class load
    static {
        StringLookup.init(SkyGenericDialogActivity.class, 600);
    }

    /**
     * A null exit strategy becomes CLOSE_ON_OK_AND_CANCEL, and alertType must be non-null. buttons
     * must be non-null: the list key is stored even when the value is null, and onCreate then
     * renders it.
     */
    public static Intent getSkyGenericDialogActivity(final Context context, final String title,
                                                     final String body,
                                                     final DIALOG_EXIT_STRATEGY dialogExitStrategy,
                                                     final AlertType alertType,
                                                     final int buttonOrientation,
                                                     final ArrayList<DialogButtonVO> buttons) {
        final Intent intent = new Intent(context, SkyGenericDialogActivity.class);
        intent.putExtra(StringLookup.lookup(2108), title);
        intent.putExtra("dialogBody", body);
        // A null strategy becomes CLOSE_ON_OK_AND_CANCEL, the same default the single-button
        // factory uses.
        final DIALOG_EXIT_STRATEGY exitStrategy = (dialogExitStrategy == null) ? DIALOG_EXIT_STRATEGY.CLOSE_ON_OK_AND_CANCEL : dialogExitStrategy;
        intent.putExtra("dialogExitStrategyKey", exitStrategy);
        intent.putExtra("alertType", alertType.name());
        // renderButtons lays out any value other than LinearLayout.VERTICAL as a horizontal row.
        intent.putExtra("dialogButtonOrientation", buttonOrientation);
        intent.putExtra("dialogButtonList", buttons);
        return intent;
    }

    /**
     * Builds the single-button variant. No list key is stored, so onCreate shows btnOk with the
     * given text. A null okIntent is simply left out, and alertType must be non-null because
     * name() is called on it.
     */
    public static Intent getSkyGenericDialogActivity(final Context context, final String title,
                                                     final String body, final String buttonMessage,
                                                     final Intent okIntent,
                                                     final DIALOG_EXIT_STRATEGY dialogExitStrategy,
                                                     final AlertType alertType) {
        final Intent intent = new Intent(context, SkyGenericDialogActivity.class);
        // Both factories and onCreate use the key returned by StringLookup.lookup(2108) for the
        // title, so all three must stay in step.
        intent.putExtra(StringLookup.lookup(2108), title);
        intent.putExtra("dialogBody", body);
        // A null or empty button text falls back to R.string.txtOk, so the OK button never shows
        // blank from this factory.
        final String message = TextUtils.isEmpty(buttonMessage) ? context.getResources().getString(R.string.txtOk) : buttonMessage;
        intent.putExtra("dialogButtonMessage", message);

        if (okIntent != null) {
            intent.putExtra("dialogOKIntentKey", okIntent);
        }
        final DIALOG_EXIT_STRATEGY exitStrategy = (dialogExitStrategy == null) ? DIALOG_EXIT_STRATEGY.CLOSE_ON_OK_AND_CANCEL : dialogExitStrategy;
        intent.putExtra("dialogExitStrategyKey", exitStrategy);
        intent.putExtra("alertType", alertType.name());
        return intent;
    }

    /**
     * Primary entries use the primary layout and all others use the secondary one. attachToRoot
     * false gives the button its parent's params type without adding it, so renderButtons adds it
     * with its own params. The entry is kept as the view tag.
     */
    private Button createButton(final LayoutInflater layoutInflater,
                                final DialogButtonVO dialogButton,
                                final LinearLayout buttonHolderLayout) {
        final Button button;
        if (dialogButton.isPrimary()) {
            button = (Button) layoutInflater.inflate(R.layout.item_button_alert_dialog_primary,
                    buttonHolderLayout, false);
        } else {
            button = (Button) layoutInflater.inflate(R.layout.item_button_alert_dialog_secondary,
                    buttonHolderLayout, false);
        }
        button.setText(dialogButton.getLabel());
        button.setTag(dialogButton);
        return button;
    }

    /**
     * Any ACTION_DOWN outside the decor view's hit rectangle counts as a back press, so the exit
     * strategy decides whether an outside tap closes the dialog. For example, with bounds
     * (0,0)-(600,400), a down event at (650,100) calls onBackPressed. The event is passed on to
     * super afterwards in every case.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        Rect dialogBounds = new Rect();
        getWindow().getDecorView().getHitRect(dialogBounds);
        if (event.getAction() == MotionEvent.ACTION_DOWN
                && !dialogBounds.contains((int) event.getX(), (int) event.getY())) {
            onBackPressed();
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        // CLOSE_ON_OK_AND_CANCEL, CLOSE_ON_CANCEL and a null strategy all close here. NEVER_CLOSE
        // ignores both the back key and outside taps.
        if (dialogExitStrategy != DIALOG_EXIT_STRATEGY.NEVER_CLOSE) {
            // Listeners for cancelClickReceiver are notified first. Result 62 then marks a cancel
            // and is set before super.onBackPressed finishes the activity, so the caller receives
            // it.
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("cancelClickReceiver"));
            setResult(62);
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.sky_generic_dialog);

        final Bundle extras = getIntent().getExtras();

        if (extras != null) {
            analyticsContext = AnalyticsModule.analytics();
            // Casts the serialized enum. A missing key yields null, with the effects described on
            // the field.
            dialogExitStrategy = (DIALOG_EXIT_STRATEGY) extras.getSerializable("dialogExitStrategyKey");
            SkyGenericDialogBinding binding = DataBindingUtil.bind(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));

            final String title = extras.getString(StringLookup.lookup(2108));
            if (!TextUtils.isEmpty(title)) {
                binding.txtTitle.setText(title);
            } else {
                binding.txtTitle.setVisibility(View.GONE);
            }

            final String body = extras.getString("dialogBody");
            if (!TextUtils.isEmpty(body)) {
                binding.txtBody.setText(Html.fromHtml(body));
                binding.txtBody.setClickable(true);
                binding.txtBody.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                binding.txtBody.setVisibility(View.GONE);
            }

            // Only the list factory stores this key, and it stores it even for a null list, so
            // only its intents take this branch. A null list would fail in renderButtons' loop.
            boolean hasButtonList = extras.containsKey("dialogButtonList");

            if (hasButtonList) {
                binding.btnOk.setVisibility(View.GONE);
                //Button Orientation set to Vertical by default
                int buttonOrientation = extras.getInt("dialogButtonOrientation", LinearLayout.VERTICAL);

                ArrayList<DialogButtonVO> buttons = (ArrayList<DialogButtonVO>)
                        extras.getSerializable("dialogButtonList");
                //Create buttons
                renderButtons(buttonOrientation, buttons, binding);
            } else {
                // The lambda below captures these extras, so the OK intent is read from the launch
                // intent at click time.
                binding.btnOk.setText(extras.getString("dialogButtonMessage"));

                binding.btnOk.setOnClickListener(view -> {
                    // With a supplied Intent, only that intent is started: no broadcast and no
                    // result. Otherwise the OK broadcast goes out and the result is 61.
                    if (extras.containsKey("dialogOKIntentKey") && extras.get("dialogOKIntentKey") instanceof Intent) {
                        startActivity((Intent) extras.get("dialogOKIntentKey"));
                    } else {
                        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(StringLookup.lookup(1368)));
                        setResult(61);
                    }
                    // Under CLOSE_ON_CANCEL and NEVER_CLOSE the dialog stays open after OK, even
                    // after the supplied intent has been started.
                    if (dialogExitStrategy == DIALOG_EXIT_STRATEGY.CLOSE_ON_OK_AND_CANCEL) {
                        finish();
                    }
                });
            }

            // The title doubles as the analytics alert message, and the type is the enum name
            // stored by the factories.
            handleAnalytics(title, extras.getString("alertType"));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The dim is reapplied on every start, not only on first creation.
        applyDim();
    }

    private void applyDim() {
        Window window = getWindow();
        WindowManager.LayoutParams winParams = window.getAttributes();
        // OR-ing the flag keeps the window's other flags. A dimAmount of 0.8 on the 0-to-1 scale
        // darkens the content behind the dialog heavily without hiding it completely.
        winParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        winParams.dimAmount = 0.8F;
        window.setAttributes(winParams);
    }

    /**
     * CLOSE_ON_OK_AND_CANCEL finishes on OK and on cancel, CLOSE_ON_CANCEL only on cancel, and
     * NEVER_CLOSE on neither. List buttons finish under all three.
     */
    public enum DIALOG_EXIT_STRATEGY {
        CLOSE_ON_OK_AND_CANCEL, CLOSE_ON_CANCEL, NEVER_CLOSE
    }

    private void handleAnalytics(final String message,
                                 final String type) {

        // Section 0 is fixed to alert_dialog and sections 1 and 2 are put as null, then a single
        // state is tracked per onCreate that has extras.
        analyticsContext
                .put(AnalyticDataKey.SECTION_0, "alert_dialog")
                .put(AnalyticDataKey.SECTION_1, null)
                .put(AnalyticDataKey.SECTION_2, null)
                .put(AnalyticDataKey.ALERT_MESSAGE, message)
                .put(AnalyticDataKey.ALERT_TYPE, type)
                .trackState();
    }

    private void renderButtons(int buttonOrientation,
                               List<DialogButtonVO> dialogButtons,
                               SkyGenericDialogBinding binding) {
        int buttonWidth = getResources().getDimensionPixelSize(R.dimen.pdp_btn_width);
        int buttonMargin = getResources().getDimensionPixelSize(R.dimen.button_spacing);
        LayoutInflater layoutInflater = getLayoutInflater();
        LinearLayout buttonHolderLayout = binding.buttonHolderLayout;

        //Set LinearLayout visibility to visible and set orientation as passed
        buttonHolderLayout.setVisibility(View.VISIBLE);
        buttonHolderLayout.setOrientation(buttonOrientation);

        for (DialogButtonVO dialogButton : dialogButtons) {
            //Create buttons
            Button button = createButton(layoutInflater, dialogButton, buttonHolderLayout);

            // Worked example with pdp_btn_width at 300 px: a single vertical button gets a minimum
            // width of 300, and each of two or more buttons gets 600.
            if (buttonOrientation == LinearLayout.VERTICAL) {
                // Set button minimum width to have at least button width:
                // a single button takes the button width, more buttons take 2*width
                if(dialogButtons.size() == 1) {
                    button.setMinimumWidth(buttonWidth);
                } else {
                    button.setMinimumWidth(buttonWidth * 2);
                }


                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                //Adding margin only at the top
                layoutParams.setMargins(0, buttonMargin, 0, 0);
                buttonHolderLayout.addView(button, layoutParams);
            } else {
                // Width 0 with weight 1 splits the row equally among all buttons, and each label
                // is held to one line.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
                //Adding margins all around the buttons
                layoutParams.setMargins(buttonMargin, buttonMargin, buttonMargin, buttonMargin);
                button.setMaxLines(1);
                button.setMinimumWidth(buttonWidth);
                buttonHolderLayout.addView(button, layoutParams);
            }

            // List buttons finish under every exit strategy and send no broadcast. The caller
            // learns the choice only from the entry's result code, not from 61 or 62.
            button.setOnClickListener(view -> {
                setResult(dialogButton.getResultCode());
                finish();
            });
        }
    }
}
