/*
 * Binds an address selection row whose LinearLayout root holds a CheckBox and a SkyTextView. The
 * inflate overloads create the row and delegate to bind, which looks up check_address and then
 * txt_address and returns a binding only when both exist. Callers then read checkAddress and
 * txtAddress directly instead of searching the row again.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.view.widget.SkyTextView;

import lua.StringLookup;

public final class ItemAddressSelectionRowBinding implements ViewBinding {
    public final CheckBox checkAddress;
    private final LinearLayout rootView;
    public final SkyTextView txtAddress;

    private ItemAddressSelectionRowBinding(LinearLayout rootView, CheckBox checkAddress, SkyTextView txtAddress) {
        this.rootView = rootView;
        this.checkAddress = checkAddress;
        this.txtAddress = txtAddress;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ItemAddressSelectionRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent only supplies layout params unless attachToParent is true. With attachToParent
     * true, parent must not be null.
     */
    @NonNull
    public static ItemAddressSelectionRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_address_selection_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemAddressSelectionRowBinding bind(@NonNull View rootView) {
        // id records the lookup in progress; if check_address is missing the second lookup is
        // never tried and the message names check_address.
        int id = R.id.check_address;
        CheckBox checkAddress = ViewBindings.findChildViewById(rootView, id);
        if (checkAddress != null) {
            id = R.id.txt_address;
            SkyTextView txtAddress = ViewBindings.findChildViewById(rootView, id);
            if (txtAddress != null) {
                // The cast to LinearLayout happens only after both children are found, so a
                // missing child is reported before a wrong root type would be.
                return new ItemAddressSelectionRowBinding((LinearLayout) rootView, checkAddress, txtAddress);
            }
        }
        // The message is the StringLookup prefix plus the resource name of the id that failed.
        throw new NullPointerException(StringLookup.lookup(13).concat(rootView.getResources().getResourceName(id)));
    }
}
