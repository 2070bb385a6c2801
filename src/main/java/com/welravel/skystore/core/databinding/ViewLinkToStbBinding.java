/*
 * Binds a layout whose LinearLayout root contains a SkyTextView, a SkyButton and two plain Views
 * found by id. The root is exposed twice, as getRoot() and as linkToStbView. bind looks up the
 * four children in order and stops at the first missing one. When that happens it throws a
 * NullPointerException naming that id. Both inflate overloads create the tree unattached and
 * finish through bind.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.view.widget.SkyButton;
import com.welravel.skystore.core.view.widget.SkyTextView;

import lua.StringLookup;

public final class ViewLinkToStbBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final View bottomSeparator;

    @NonNull
    public final SkyTextView btnSkyLinkNo;

    @NonNull
    public final SkyButton btnSkyLinkYes;

    /**
     * Holds the same LinearLayout as rootView; bind takes it from the root rather than searching
     * for it.
     */
    @NonNull
    public final LinearLayout linkToStbView;

    /**
     * Typed only as View, so no particular widget class is required for this id.
     */
    @NonNull
    public final View linkaccountButtonContainer;

    private ViewLinkToStbBinding(@NonNull LinearLayout rootView,
            @NonNull View bottomSeparator, @NonNull SkyTextView btnSkyLinkNo,
            @NonNull SkyButton btnSkyLinkYes, @NonNull LinearLayout linkToStbView,
            @NonNull View linkaccountButtonContainer) {
        this.rootView = rootView;
        this.bottomSeparator = bottomSeparator;
        this.btnSkyLinkNo = btnSkyLinkNo;
        this.btnSkyLinkYes = btnSkyLinkYes;
        this.linkToStbView = linkToStbView;
        this.linkaccountButtonContainer = linkaccountButtonContainer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewLinkToStbBinding bind(@NonNull View rootView) {
        int id;
        // id is reassigned before every lookup so that a break leaves it naming the view that
        // could not be found.
        missingId: {
            id = R.id.bottomSeparator;
            View bottomSeparator = ViewBindings.findChildViewById(rootView, id);
            if (bottomSeparator == null) {
                break missingId;
            }

            id = R.id.btn_sky_link_no;
            SkyTextView btnSkyLinkNo = ViewBindings.findChildViewById(rootView, id);
            if (btnSkyLinkNo == null) {
                break missingId;
            }

            id = R.id.btn_sky_link_yes;
            SkyButton btnSkyLinkYes = ViewBindings.findChildViewById(rootView, id);
            if (btnSkyLinkYes == null) {
                break missingId;
            }

            // This step has no lookup and no null check, and it leaves id unchanged. The root
            // itself can never be reported as missing. If the cast fails, the result is a
            // ClassCastException instead.
            LinearLayout linkToStbView = (LinearLayout) rootView;

            id = R.id.linkaccount_button_container;
            // If this fails, id was just set to linkaccount_button_container, so the error names
            // it and not the root-derived field above.
            View linkaccountButtonContainer = ViewBindings.findChildViewById(rootView, id);
            if (linkaccountButtonContainer == null) {
                break missingId;
            }

            return new ViewLinkToStbBinding((LinearLayout) rootView, bottomSeparator, btnSkyLinkNo,
                    btnSkyLinkYes, linkToStbView, linkaccountButtonContainer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The message is a StringLookup prefix followed by the resolved resource name of id, for
        // example the package:id/name form of btn_sky_link_no when that button is absent.
        throw new NullPointerException(StringLookup.lookup(2017).concat(missingId));
    }

    @NonNull
    public static ViewLinkToStbBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewLinkToStbBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches. When attachToParent is true, addView does it afterwards, which
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.view_link_to_stb, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
