/*
 * Wraps view_pin_entry.xml: four EditText fields and a KeyboardView inside a root LinearLayout.
 * inflate hands the root to bind, which finds each child by id. The fields are looked up in the
 * order four, one, three, two, then the keyboard, so when more than one is missing, the exception
 * names the first one in that order. Every field is non-null once bind returns.
 */
package com.welravel.skystore.core.databinding;

import android.inputmethodservice.KeyboardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welravel.skystore.core.R;

import lua.StringLookup;

/**
 * A view binding for view_pin_entry.xml.
 */
public final class ViewPinEntryBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final EditText txtPinFour;

    @NonNull
    public final EditText txtPinOne;

    @NonNull
    public final EditText txtPinThree;

    @NonNull
    public final EditText txtPinTwo;

    @NonNull
    public final KeyboardView viewKeyboard;

    /**
     * The parameter order follows the lookup order in bind, not the digit order in the names.
     */
    private ViewPinEntryBinding(@NonNull LinearLayout rootView, @NonNull EditText txtPinFour,
            @NonNull EditText txtPinOne, @NonNull EditText txtPinThree,
            @NonNull EditText txtPinTwo, @NonNull KeyboardView viewKeyboard) {
        this.rootView = rootView;
        this.txtPinFour = txtPinFour;
        this.txtPinOne = txtPinOne;
        this.txtPinThree = txtPinThree;
        this.txtPinTwo = txtPinTwo;
        this.viewKeyboard = viewKeyboard;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewPinEntryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewPinEntryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_pin_entry, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewPinEntryBinding bind(@NonNull View rootView) {
        int id;
        // A successful path returns from inside the block; control reaches the code after the
        // block only through a break.
        missingId: {
            id = R.id.txt_pin_four;
            EditText txtPinFour = ViewBindings.findChildViewById(rootView, id);
            // Stops at the first missing view; views checked later are not looked up at all.
            if (txtPinFour == null) break missingId;

            id = R.id.txt_pin_one;
            EditText txtPinOne = ViewBindings.findChildViewById(rootView, id);
            if (txtPinOne == null) break missingId;

            id = R.id.txt_pin_three;
            EditText txtPinThree = ViewBindings.findChildViewById(rootView, id);
            if (txtPinThree == null) break missingId;

            id = R.id.txt_pin_two;
            EditText txtPinTwo = ViewBindings.findChildViewById(rootView, id);
            if (txtPinTwo == null) break missingId;

            id = R.id.view_keyboard;
            // The lookup is typed by the variable, so the view with this id must be a KeyboardView
            // or this line throws.
            KeyboardView viewKeyboard = ViewBindings.findChildViewById(rootView, id);
            if (viewKeyboard == null) break missingId;

            return new ViewPinEntryBinding((LinearLayout) rootView, txtPinFour, txtPinOne,
                    txtPinThree, txtPinTwo, viewKeyboard);
        }
        // Only the resource name of the missing id is appended to the looked-up prefix, so the
        // message names the view but not the layout.
        String missingId = StringLookup.lookup(1597).concat(rootView.getResources()
                .getResourceName(id));
        throw new NullPointerException(missingId);
    }
}
