/*
 * Shows a blocking dialog-style activity whose OK button sends the user to this app's own store
 * page. The factory packs title, body, button text and alert type into intent extras, and onCreate
 * reads them back by the same keys. onCreate then binds them onto the sky_generic_dialog layout
 * and reports the alert to analytics. Back presses are swallowed and touches outside do not finish
 * the activity, so on the OK path the dialog stays open even after the store has been opened. If a
 * button-list extra is present instead, renderButtons builds one button per entry, and a click
 * sets that entry's result code and finishes.
 */
package com.welravel.skystore.core.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;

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

public class SkyForceUpdateDialogActivity extends BaseActivity {

    private static final String PARAM_TITLE = null;
    private static final String PARAM_BODY = null;
    private static final String PARAM_BUTTON_MESSAGE = null;
    private static final String PARAM_ALERT_TYPE = null;
    public static final String PARAM_OK_INTENT = null;
    public static final String PARAM_EXIT_STRATEGY = null;
    private static final String PARAM_BUTTONS = null;
    private static final String PARAM_BUTTON_ORIENTATION = null;

    /**
     * Assigned in onCreate only when the launch intent has extras. handleAnalytics relies on that
     * assignment having happened first.
     */
    private AnalyticsContext analyticsContext;

    // Fills the static string fields at class load
    static {
        StringLookup.init(SkyForceUpdateDialogActivity.class, 613);
    }

    /**
     * alertType must be non-null, because name() is called on it. No button list is added, so
     * onCreate always shows the single OK button.
     */
    public static Intent getSkyForceUpdateDialogActivity(final Context context, final String title,
                                                    final String body, final String buttonMessage,
                                                    final Intent okIntent, final AlertType alertType) {
        final Intent intent = new Intent(context, SkyForceUpdateDialogActivity.class);
        // The title key is the string returned by StringLookup.lookup(1262). onCreate reads the
        // title back with the same call, so the two must change together.
        intent.putExtra(StringLookup.lookup(1262), title);
        intent.putExtra("dialogBody", body);
        intent.putExtra("dialogButtonMessage", buttonMessage);

        if (okIntent != null) {
            intent.putExtra("dialogOKIntentKey", okIntent);
        }
        intent.putExtra("dialogExitStrategyKey", DIALOG_EXIT_STRATEGY.NEVER_CLOSE);
        intent.putExtra("alertType", alertType.name());
        return intent;
    }
    /**
     * Primary entries use the primary layout and all others use the secondary one. Inflating with
     * the holder as parent but attachToRoot false gives the button LinearLayout params without
     * adding it, so renderButtons can add it with its own params. The entry itself is kept as the
     * view tag.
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
     * Not calling super keeps the back key from finishing the activity.
     */
    @Override
    public void onBackPressed() {
        // Do Nothing
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.sky_generic_dialog);
        // Together with the empty onBackPressed, this leaves a list button as the only thing in
        // this class that finishes the activity.
        setFinishOnTouchOutside(false);
        final Bundle extras = getIntent().getExtras();

        // Without extras nothing is bound and no analytics state is sent, so the layout shows
        // exactly as inflated.
        if (extras != null) {
            analyticsContext = AnalyticsModule.analytics();
            // The binding is taken from the first child of the content frame. This works only
            // after setContentView and only if sky_generic_dialog is a data binding layout.
            SkyGenericDialogBinding binding = DataBindingUtil.bind(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));

            final String title = extras.getString(StringLookup.lookup(1262));
            // TextUtils.isEmpty covers both null and "", so a missing title hides the view instead
            // of leaving an empty line.
            if (!TextUtils.isEmpty(title)) {
                binding.txtTitle.setText(title);
            } else {
                binding.txtTitle.setVisibility(View.GONE);
            }

            final String body = extras.getString("dialogBody");
            if (!TextUtils.isEmpty(body)) {
                // The body is parsed as HTML, and LinkMovementMethod makes links inside it respond
                // to taps.
                binding.txtBody.setText(Html.fromHtml(body));
                binding.txtBody.setClickable(true);
                binding.txtBody.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                binding.txtBody.setVisibility(View.GONE);
            }

            // The branch depends on whether the key is present, not on its value. The factory in
            // this class never adds the key, so its intents always take the OK branch.
            boolean hasButtonList = extras.containsKey("dialogButtonList");

            if (hasButtonList) {
                binding.btnOk.setVisibility(View.GONE);
                //Button Orientation set to Vertical by default
                int buttonOrientation = extras.getInt("dialogButtonOrientation", LinearLayout.VERTICAL);

                // This is an unchecked cast of the serialized list. A null value stored under the
                // key would fail when renderButtons loops over it.
                ArrayList<DialogButtonVO> buttons = (ArrayList<DialogButtonVO>)
                        extras.getSerializable("dialogButtonList");
                //Create buttons
                renderButtons(buttonOrientation, buttons, binding);
            } else {
                binding.btnOk.setText(extras.getString("dialogButtonMessage"));

                // Opens the store page for this app's own package name. The activity is not
                // finished here.
                binding.btnOk.setOnClickListener(view -> {
                    PlayStoreUtils.goToAppInPlayStore(this, getApplication().getPackageName());
                });
            }

            // The title doubles as the analytics alert message, and the type is the enum name
            // stored by the factory.
            handleAnalytics(title, extras.getString("alertType"));
        }
    }

    private void handleAnalytics(final String message,
                                 final String type) {

        // Section 0 is fixed to alert_dialog and sections 1 and 2 are put as null, then a single
        // state is tracked.
        analyticsContext
                .put(AnalyticDataKey.SECTION_0, "alert_dialog")
                .put(AnalyticDataKey.SECTION_1, null)
                .put(AnalyticDataKey.SECTION_2, null)
                .put(AnalyticDataKey.ALERT_MESSAGE, message)
                .put(AnalyticDataKey.ALERT_TYPE, type)
                .trackState();
    }

    /**
     * The only value stored under dialogExitStrategyKey by this class's factory.
     */
    public enum DIALOG_EXIT_STRATEGY {
        NEVER_CLOSE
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

            // Every list button ends the dialog with its own entry's result code, whatever that
            // code is.
            button.setOnClickListener(view -> {
                setResult(dialogButton.getResultCode());
                finish();
            });
        }
    }
}
