/*
 * Runs the PIN settings screen: a payment-PIN switch and a parental rating seek bar whose
 * positions are an "off" slot followed by one slot per rating label. initialize binds views, loads
 * colours, builds the rating bar from RatingsChecker and wires the retry and downloads buttons.
 * User changes become state objects sent to OnMyAccountEventListener; the outcome comes back as
 * acceptNew* or restorePrevious* calls, which depend on previousProgress and isTransactOn having
 * been recorded before the request. setState applies loaded state with the switch listener
 * detached so that syncing the switch does not raise a change request.
 */
package com.welravel.skystore.core.view.indicator;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.account.SkyAccountManager;
import com.welravel.skystore.core.controller.listener.OnContentLoadErrorListener;
import com.welravel.skystore.core.controller.listener.OnMyAccountEventListener;
import com.welravel.skystore.core.model.checker.RatingsChecker;
import com.welravel.skystore.core.model.database.DownloadsRepository;
import com.welravel.skystore.core.model.vo.client.ParentalPinStateVO;
import com.welravel.skystore.core.model.vo.client.TransactPinInfoVO;
import com.welravel.skystore.core.model.vo.client.TransactPinStateVO;
import com.welravel.skystore.core.model.vo.client.enumeration.PinChangeState;
import com.welravel.skystore.core.module.MainAppModule;
import com.welravel.skystore.core.module.model.preferences.SkyPreferencesModule;
import com.welravel.skystore.core.view.widget.SkySwitchGroup;
import com.welravel.skystore.models.catalog.RatingModel;

import java.util.ArrayList;

import lua.StringLookup;

@Deprecated
public class PinManagementViewIndicator implements PinManagementIndicator, CompoundButton.OnCheckedChangeListener, View.OnClickListener, RatingsChecker.RatingsListener {

    private final SkyAccountManager skyAccountManager;
    private final DownloadsRepository downloadsRepository;
    private final RatingsChecker ratingChecker;
    private TextView btnChangeTransactPin;
    private TextView btnChangeAdultPin;
    private SeekBar rating;
    private SkySwitchGroup paymentPinSwitch;
    private LinearLayout ratingsLayout;
    private View progress;
    private OnMyAccountEventListener myAccountListener;
    private boolean isTransactOn;
    private int white;
    private int yellow;
    private TextView txtError;
    private TextView txtErrorDetail;
    private View goToDownloads;
    private View contentError;
    private View container;
    private int previousProgress;

    private Context context;

    public PinManagementViewIndicator(SkyAccountManager skyAccountManager, DownloadsRepository downloadsRepository,
                                      RatingsChecker ratingsChecker) {
        this.skyAccountManager = skyAccountManager;
        this.downloadsRepository = downloadsRepository;
        ratingChecker = ratingsChecker;
    }

    /**
     * Position 0 is the off slot and yields a disabled state with no rating id; position n maps to
     * rating index n - 1, e.g. position 3 reads getRatingAtPosition(2). Both attempt counts come
     * from preferences, one under a looked-up key and one under "availableAttempts". Returns null
     * when the checker has no rating at that index, and the caller then sends no request.
     */
    private ParentalPinStateVO getParentalPinVO(int ratingPosition, PinChangeState pinChangeState) {
        Integer propertyAvailableAttempts = SkyPreferencesModule.skyPreferences().getInt(StringLookup.get(845));
        Integer preferenceAvailableAttempts = SkyPreferencesModule.skyPreferences().getInt("availableAttempts");

        final ParentalPinStateVO parentalPinStateVO;

        if (ratingPosition == 0) {
            parentalPinStateVO = new ParentalPinStateVO(false, null, null, pinChangeState, preferenceAvailableAttempts, propertyAvailableAttempts);
        } else {
            RatingModel ratingModel = ratingChecker.getRatingAtPosition(ratingPosition - 1);
            if (ratingModel == null) {
                parentalPinStateVO = null;
            } else {
                parentalPinStateVO = new ParentalPinStateVO(true, ratingModel.getId(), null, pinChangeState, preferenceAvailableAttempts, propertyAvailableAttempts);
            }
        }
        return parentalPinStateVO;
    }

    /**
     * Retry and downloads buttons call straight through to the content-load listener.
     */
    private void initializeContentErrorViews(View rootView, final OnContentLoadErrorListener listener) {
        contentError = rootView.findViewById(R.id.content_error);
        txtError = (TextView) rootView.findViewById(R.id.txt_error_message);
        txtErrorDetail = (TextView) rootView.findViewById(R.id.txt_error_detail);
        goToDownloads = rootView.findViewById(R.id.btn_downloads);

        rootView.findViewById(R.id.btn_retry).setOnClickListener(view -> listener.loadContent());

        goToDownloads.setOnClickListener(view -> listener.goToDownloads());
    }

    /**
     * This is registered as the ratings listener before the visibility decision, so a later
     * onRatingsUpdated can still rebuild the bar.
     */
    private void initializeRatings() {
        ratingChecker.setListener(this);
        if (ratingChecker.showPinRating()) {
            loadRatingBar();
        } else {
            ratingsLayout.setVisibility(View.GONE);
            rating.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the labels from scratch on each call, so repeated updates do not pile up children.
     * Child 0 is the off label and child i + 1 is label i; the weight sum is labels + 1 and the
     * bar maximum is the label count, so progress p always maps to child p. Example: 3 labels give
     * 4 children and max 3. Nothing happens when the checker has no ratings.
     */
    private void loadRatingBar() {
        if (ratingChecker.hasRatings()) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ArrayList<String> ratingLabels = ratingChecker.getRatingLabels();
            ratingsLayout.removeAllViews();
            ratingsLayout.setWeightSum(ratingLabels.size() + 1);
            ratingsLayout.addView(setTextViewRating(inflater, context.getString(R.string.accountPinOff), 0));
            for (int i = 0; i < ratingLabels.size(); ) {
                // get(i++) reads index i first, and the increment makes the progress argument i +
                // 1, matching the child's slot.
                ratingsLayout.addView(setTextViewRating(inflater, ratingLabels.get(i++), i));
            }

            rating.setMax(ratingLabels.size());

            rating.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    resetSelectedRating();
                    TextView currentRatingText = (TextView) ratingsLayout.getChildAt(progress);
                    currentRatingText.setTextColor(yellow);
                    rating.setContentDescription(currentRatingText.getText());
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    startPinTouch(seekBar);
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    stopPinTouch(seekBar);
                }
            });
        }
    }

    /**
     * Same rating gives Update (the change-PIN link), a previous rating of 0 gives New, anything
     * else gives Confirm, e.g. moving from 2 to 0 is Confirm. The bar is disabled until
     * acceptNewRating or restorePreviousRating enables it again.
     */
    private void requestAdultPinStateChange(int newRating, int previousRating) {
        contentError.setVisibility(View.GONE);
        rating.setEnabled(false);
        final ParentalPinStateVO parentalPinStateVO;
        if (newRating == previousRating) {
            parentalPinStateVO = getParentalPinVO(newRating, PinChangeState.Update);
        } else if (previousRating == 0) {
            parentalPinStateVO = getParentalPinVO(newRating, PinChangeState.New);
        } else {
            parentalPinStateVO = getParentalPinVO(newRating, PinChangeState.Confirm);
        }

        if (parentalPinStateVO != null) {
            myAccountListener.onAdultPinChangeRequested(parentalPinStateVO);
        }
    }

    private void requestTransactPinStateChange(boolean isOn, PinChangeState PinChangeState) {
        myAccountListener.onTransactPinChangeRequested(new TransactPinStateVO(isOn, PinChangeState));
    }

    private void resetSelectedRating() {
        for (int i = 0; i < ratingsLayout.getChildCount(); i++) {
            ((TextView) ratingsLayout.getChildAt(i)).setTextColor(white);
        }
    }

    /**
     * Setting progress in code fires no touch callbacks, so no request is made; previousProgress
     * is synced to the loaded value.
     */
    private void setInitialRatingProgress(int progress) {
        rating.setProgress(progress);
        previousProgress = progress;
    }

    /**
     * A label tap is wrapped in the same start/stop bookkeeping as a drag, so tapping another
     * label requests a change and tapping the current one does nothing.
     */
    private void setRatingProgress(int progress) {
        startPinTouch(rating);
        rating.setProgress(progress);
        stopPinTouch(rating);
    }

    /**
     * Zero width with weight 1 makes all labels share the row equally, lining them up with the
     * bar's steps.
     */
    private TextView setTextViewRating(LayoutInflater inflater, String txt, final int progress) {
        TextView txtView = (TextView) inflater.inflate(R.layout.rating_item_layout, null);
        txtView.setText(txt);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.weight = 1.0f;
        txtView.setLayoutParams(params);

        txtView.setOnClickListener(view -> setRatingProgress(progress));

        return txtView;
    }

    /**
     * Hides the progress and main container; the downloads button shows only when showDownloads is
     * true.
     */
    private void showError(int titleId, int detailsId, boolean showDownloads) {
        txtError.setText(titleId);
        txtErrorDetail.setText(detailsId);
        progress.setVisibility(View.GONE);
        contentError.setVisibility(View.VISIBLE);
        container.setVisibility(View.GONE);
        goToDownloads.setVisibility(showDownloads ? View.VISIBLE : View.GONE);
    }

    private void startPinTouch(SeekBar seekBar) {
        previousProgress = seekBar.getProgress();
    }

    /**
     * A request is made only when the progress differs from the value recorded at touch start.
     */
    private void stopPinTouch(SeekBar seekBar) {
        int newRating = seekBar.getProgress();
        if (previousProgress != newRating) {
            requestAdultPinStateChange(newRating, previousProgress);
        }
    }

    private void updateAdultChangeLinkVisibility(boolean showIt) {
        if (showIt) {
            btnChangeAdultPin.setVisibility(View.VISIBLE);
        } else {
            btnChangeAdultPin.setVisibility(View.GONE);
        }
    }

    private void updateTransactChangeLinkVisibility(boolean showIt) {
        if (showIt) {
            btnChangeTransactPin.setVisibility(View.VISIBLE);
        } else {
            btnChangeTransactPin.setVisibility(View.GONE);
        }
    }

    @Override
    public void acceptNewRating() {
        progress.setVisibility(View.GONE);
        contentError.setVisibility(View.GONE);
        rating.setEnabled(true);
        updateAdultChangeLinkVisibility(rating.getProgress() != 0);
    }

    @Override
    public void acceptNewTransactPin() {
        updateTransactChangeLinkVisibility(paymentPinSwitch.isChecked());
    }

    @Override
    public void initialize(View rootView, OnMyAccountEventListener listener, OnContentLoadErrorListener contentLoadErrorListener) {
        myAccountListener = listener;
        context = MainAppModule.mainApp();
        white = ContextCompat.getColor(context, R.color.white);
        yellow = ContextCompat.getColor(context, R.color.yellow);
        btnChangeTransactPin = (TextView) rootView.findViewById(R.id.btn_change_transact_pin);
        btnChangeAdultPin = (TextView) rootView.findViewById(R.id.btn_change_adult_pin);
        paymentPinSwitch = (SkySwitchGroup) rootView.findViewById(R.id.switch_payment_pin);
        rating = (SeekBar) rootView.findViewById(R.id.seek_rating);
        ratingsLayout = (LinearLayout) rootView.findViewById(R.id.ratings);
        progress = rootView.findViewById(R.id.prg_pin_management);
        container = rootView.findViewById(R.id.container);
        initializeRatings();
        btnChangeTransactPin.setOnClickListener(this);
        btnChangeAdultPin.setOnClickListener(this);
        initializeContentErrorViews(rootView, contentLoadErrorListener);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        isTransactOn = !isChecked;
        if (isChecked) {
            requestTransactPinStateChange(true, PinChangeState.New);
        } else {
            requestTransactPinStateChange(false, PinChangeState.Confirm);
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();

        if (viewId == R.id.btn_change_transact_pin) {
            isTransactOn = paymentPinSwitch.isChecked();
            requestTransactPinStateChange(paymentPinSwitch.isChecked(), PinChangeState.Update);
        } else if (viewId == R.id.btn_change_adult_pin) {
            previousProgress = rating.getProgress();
            requestAdultPinStateChange(rating.getProgress(), rating.getProgress());
        }
    }

    @Override
    public void onRatingsUpdated() {
        loadRatingBar();
    }

    @Override
    public void restorePreviousRating() {
        rating.setProgress(previousProgress);
        rating.setEnabled(true);
        progress.setVisibility(View.GONE);
    }

    @Override
    public void restorePreviousTransactPin() {
        if (paymentPinSwitch.isChecked() != isTransactOn) {
            paymentPinSwitch.setOnCheckedChangeListener(null);
            paymentPinSwitch.setChecked(isTransactOn);
            paymentPinSwitch.setOnCheckedChangeListener(this);
        }
    }

    @Override
    public void setState(TransactPinInfoVO transactPinInfo, ParentalPinStateVO parentalPinStateVO) {
        progress.setVisibility(View.GONE);
        contentError.setVisibility(View.GONE);
        container.setVisibility(View.VISIBLE);

        paymentPinSwitch.setOnCheckedChangeListener(null);
        paymentPinSwitch.setChecked(transactPinInfo.isEnabled());
        paymentPinSwitch.setOnCheckedChangeListener(this);
        isTransactOn = transactPinInfo.isEnabled();
        updateTransactChangeLinkVisibility(paymentPinSwitch.isChecked());

        // An enabled parental state maps the rating-limit index to a bar position by adding 1 to
        // skip the off slot, e.g. index 1 gives progress 2; a disabled state gives 0.
        int rating = parentalPinStateVO.isEnabled() ? ratingChecker.getCurrentRatingLimit(parentalPinStateVO.getVerificationRateLimit()) + 1 : 0;
        setInitialRatingProgress(rating);

        updateAdultChangeLinkVisibility(parentalPinStateVO.isEnabled());
    }

    @Override
    public void showGeneralError() {
        showError(R.string.problemLoadingPageMessage, R.string.problemLoadingPageDetail, false);
    }

    @Override
    public void showOfflineError() {
        // The downloads button is offered only to a signed-in user who has downloads.
        showError(R.string.transactNoConnectionError, R.string.transactNoConnectionErrorDetail, skyAccountManager.isSignedIn() && downloadsRepository.hasDownloads());
    }

    @Override
    public void showProgress() {
        progress.setVisibility(View.VISIBLE);
        contentError.setVisibility(View.GONE);
    }
}
