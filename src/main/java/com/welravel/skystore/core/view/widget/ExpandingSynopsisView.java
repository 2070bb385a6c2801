/*
 * Shows a synopsis clamped to two ellipsized lines above a hidden section of cast, director and
 * genre flows, and switches between the two states when the view is tapped. setUp inflates the
 * layout into this view and wires the click, then initialise or initializeFranchise fill the
 * content and reset the clamp. Expanding and collapsing run view animations on the hidden section,
 * swap the chevron drawable, change the line clamp and report to an OnViewCollapseListener. Only
 * the expanded flag survives recreation, through SavedState, and the restore path reuses the
 * synopsis text the view already holds.
 */
package com.welravel.skystore.core.view.widget;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.listener.OnViewCollapseListener;
import com.welravel.skystore.core.module.util.ScreenSizeModule;
import com.welravel.skystore.core.phenix.model.vo.Template;
import com.welravel.skystore.core.util.SkyLocalization;
import com.welravel.skystore.core.util.SkyResources;
import com.welravel.skystore.core.util.TextFlowGenerator;
import com.welravel.skystore.core.util.ViewUtils;
import com.welravel.skystore.models.catalog.CatalogSectionType;
import com.welravel.skystore.models.catalog.GenreModel;
import com.welravel.skystore.models.catalog.PersonModel;
import com.welravel.skystore.presentation.pdp.listeners.OnPdpDetailsActionListener;
import com.welravel.skystore.support.arrow.optional.Optional;

import java.util.List;

public class ExpandingSynopsisView extends LinearLayout {

    //Data
    private String synopsis;
    /**
     * Flipped as soon as an animation starts, not when it ends, so a second tap mid-animation
     * reverses direction.
     */
    private boolean expanded;

    //Listener
    private OnViewCollapseListener collapseListener;
    /**
     * Read only when the HD compatibility link is clicked, so it can be set after setUp has
     * installed that link.
     */
    private OnPdpDetailsActionListener onPdpDetailsActionListener;

    //Views
    private LinearLayout container;
    private TextView txtSynopsis;
    private TextView txtGuidance;
    private TextView compatibilityWarning;
    private SkyFlowLayout castFlow;
    private SkyFlowLayout directorsFlow;
    private SkyFlowLayout genresFlow;
    private TextView txtCast;
    private TextView txtDirectors;
    private TextView txtGenres;
    /**
     * Section holding the extra details; its measured height is the target of the expand
     * animation.
     */
    private View hiddenContainer;
    private View castContainer;
    private View genresContainer;
    private View directorsContainer;
    private ImageView imgChevron;

    public ExpandingSynopsisView(Context context) {
        super(context);
        setUp();
    }

    public ExpandingSynopsisView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUp();
    }

    public ExpandingSynopsisView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setUp();
    }

    //Actions
    private void onChevronClicked() {
        if (expanded) {
            contractSynopsis();
        } else {
            expandSynopsis();
        }
    }

    private void expandSynopsis() {
        imgChevron.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.ic_linear_arrow_up));
        // The target height is the hidden section measured at up to the full screen width with
        // unbounded height; e.g. on a 1080 px wide screen it is the height that content wraps to
        // within 1080 px.
        Animation expandAnimation = ViewUtils.getExpandGoneViewAnimation(hiddenContainer, getHeight(hiddenContainer, ScreenSizeModule.screenWidth()));
        expandAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Lifting the line limit and showing the section happen when the animation starts
                // rather than when it is created.
                setNotSynopsisTruncated();
                hiddenContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (collapseListener != null) {
                    collapseListener.onViewExpanded();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        hiddenContainer.startAnimation(expandAnimation);
        expanded = true;
    }

    private void contractSynopsis() {
        imgChevron.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.ic_linear_arrow_down));
        Animation collapseAnimation = ViewUtils.getCollapseAnimation(hiddenContainer);
        collapseAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The two-line clamp returns only after the section has finished shrinking, and
                // setSynopsisTruncated also reports onViewCollapsed.
                setSynopsisTruncated();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        hiddenContainer.startAnimation(collapseAnimation);
        expanded = false;
    }

    private void setNotSynopsisTruncated() {
        txtSynopsis.setEllipsize(null);
        txtSynopsis.setMaxLines(Integer.MAX_VALUE);
    }

    /**
     * Also notifies the collapse listener, so initialise and a long franchise synopsis report
     * onViewCollapsed as well.
     */
    private void setSynopsisTruncated() {
        txtSynopsis.setEllipsize(TextUtils.TruncateAt.END);
        txtSynopsis.setMaxLines(2);
        if (collapseListener != null) {
            collapseListener.onViewCollapsed();
        }
    }

    //Initialization
    private void setUp() {
        // Inflating with attachToRoot true returns this view itself, so container is this layout
        // and a tap anywhere on it toggles the synopsis.
        container = (LinearLayout)LayoutInflater.from(getContext())
                .inflate(R.layout.view_expanding_synopsis, this, true);
        castContainer = container.findViewById(R.id.cast_container);
        genresContainer = container.findViewById(R.id.genres_container);
        directorsContainer = container.findViewById(R.id.directors_container);
        txtSynopsis = (TextView) container.findViewById(R.id.txt_synopsis);
        txtGuidance = (TextView) container.findViewById(R.id.txt_guidance);
        txtCast = (TextView) container.findViewById(R.id.txt_cast);
        txtDirectors = (TextView) container.findViewById(R.id.txt_directors);
        txtGenres = (TextView) container.findViewById(R.id.txt_genres);
        hiddenContainer = container.findViewById(R.id.hiddenContainer);
        castFlow = (SkyFlowLayout) container.findViewById(R.id.cast_flow);
        directorsFlow = (SkyFlowLayout) container.findViewById(R.id.directors_flow);
        genresFlow = (SkyFlowLayout) container.findViewById(R.id.genres_flow);
        compatibilityWarning = (TextView) container.findViewById(R.id.hd_compatibility_warning);
        imgChevron = (ImageView) findViewById(R.id.img_down_arrow);
        container.setOnClickListener(view -> onChevronClicked());
        setHdCompatibilityContainer();
        // Defaults to a no-op listener, so callbacks have a target until setOnCollapse replaces
        // it.
        collapseListener = OnViewCollapseListener.NO_OP;
    }

    public void initialise(String synopsis,
                           List<PersonModel> cast, List<PersonModel> directors, List<GenreModel> genres,
                           String guidance, final TextFlowGenerator flowGenerator, boolean isHd, CatalogSectionType sectionType, Optional<Template> phenixTemplate) {
        // Reapplies the two-line clamp first, which also fires onViewCollapsed, before the new
        // text is set.
        setSynopsisTruncated();
        txtSynopsis.setText(synopsis);
        // A null or empty guidance hides the line; otherwise it is formatted into the guidance
        // string resource.
        if (guidance != null && !guidance.isEmpty()) {
            txtGuidance.setText(getResources().getString(R.string.guidance, guidance));
            txtGuidance.setVisibility(VISIBLE);
        } else {
            txtGuidance.setVisibility(GONE);
        }
        // Each flow, its container and its label are filled by the supplied generator; the genre
        // flow also receives the section type and template.
        flowGenerator.generateCastFlow(getContext(), cast, castFlow, castContainer, txtCast);
        flowGenerator.generateDirectorsFlow(getContext(), directors, directorsFlow, directorsContainer, txtDirectors);
        flowGenerator.generateGenreFlow(getContext(), genres, genresFlow, genresContainer, txtGenres, sectionType, phenixTemplate);
        // Kept for onRestoreInstanceState, which sets this text again when restoring an expanded
        // state.
        this.synopsis = synopsis;
        compatibilityWarning.setVisibility(GONE);
    }

    /**
     * Initializes the view with the synopsis of a franchise.
     * @param description franchise synopsis of a movie.
     */
    public void initializeFranchise(String description){
        // The text is laid out unclamped but invisible, so it keeps its space and the posted check
        // can read the real line count after layout.
        txtSynopsis.setEllipsize(null);
        txtSynopsis.setText(description);
        txtSynopsis.setMaxLines(Integer.MAX_VALUE);
        txtSynopsis.setVisibility(INVISIBLE);
        txtSynopsis.post(() -> {
            txtSynopsis.setVisibility(VISIBLE);
            // More than two lines, e.g. five, shows the chevron and clamps to two; two or fewer
            // leaves the text whole and makes the container ignore taps.
            if (txtSynopsis.getLineCount() > 2) {
                imgChevron.setVisibility(VISIBLE);
                setSynopsisTruncated();
            } else {
                container.setClickable(false);
            }
        });
        this.synopsis = description;
        compatibilityWarning.setVisibility(GONE);
        txtGuidance.setVisibility(GONE);
        // These run before the posted check, so the chevron starts hidden and pointing down and
        // the flag reads collapsed.
        imgChevron.setVisibility(INVISIBLE);
        imgChevron.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.ic_linear_arrow_down));
        expanded = false;
    }

    private void setHdCompatibilityContainer() {
        // Requires the context's Resources to be a SkyResources. The link span is built once here
        // and calls the details listener on click.
        SkyResources skyResources = (SkyResources) getContext().getResources();
        compatibilityWarning.setMovementMethod(LinkMovementMethod.getInstance());
        compatibilityWarning.setText(
                skyResources.getLocalizedSpannableString(R.string.compatibleDevicesHD,
                        SkyLocalization.spanArg(R.string.compatibleDevicesLink, () -> onPdpDetailsActionListener.onCompatibleDevicesClicked())));
    }

    /**
     * Measures with width at most the given value and unbounded height; as a side effect, the
     * passed view keeps this new measurement.
     */
    public static int getHeight(View view, int width) {
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Expects the SavedState produced by onSaveInstanceState below.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        expanded = savedState.expanded;
        // Only the expanded case is reapplied, directly and without animation; a collapsed state
        // keeps whatever clamp initialise left.
        if (expanded) {
            setNotSynopsisTruncated();
            txtSynopsis.setText(synopsis);
            hiddenContainer.setVisibility(VISIBLE);
            imgChevron.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.ic_linear_arrow_up));
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.expanded = expanded;
        return savedState;
    }

    /**
     * Carries the expanded flag as one byte after the parent's saved state; the parcel constructor
     * and writeToParcel must use that same order.
     */
    static class SavedState extends BaseSavedState {
        boolean expanded;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            expanded = in.readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeByte((byte) (expanded ? 1 : 0));
        }

        /**
         * Required by Parcelable to rebuild SavedState from a parcel.
         */
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    //Setters
    public void setOnCollapse(OnViewCollapseListener collapseListener) {
        this.collapseListener = collapseListener;
    }

    public void setOnPdpDetailsActionListener(OnPdpDetailsActionListener onPdpDetailsActionListener) {
        this.onPdpDetailsActionListener = onPdpDetailsActionListener;
    }
}
