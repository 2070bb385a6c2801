/*
 * Binds a layout that has a LinearLayout root holding a CheckBox and a SkyTextView. bind finds
 * both children by id in a fixed order and returns a binding only when both exist. Otherwise it
 * throws a NullPointerException naming the first missing id. Both inflate overloads create the
 * view tree and then go through the same bind checks.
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

public final class ViewFavoriteButtonBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CheckBox favoriteIcon;

    @NonNull
    public final SkyTextView favoriteTxt;

    private ViewFavoriteButtonBinding(@NonNull LinearLayout rootView,
            @NonNull CheckBox favoriteIcon, @NonNull SkyTextView favoriteTxt) {
        this.rootView = rootView;
        this.favoriteIcon = favoriteIcon;
        this.favoriteTxt = favoriteTxt;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewFavoriteButtonBinding bind(@NonNull View rootView) {
        // id always holds the id of the lookup in progress, so after a break it identifies the
        // view that was not found. The labeled block lets every missing-view case share the one
        // error path below.
        int id;
        missingId: {
            id = R.id.favorite_icon;
            // findChildViewById is generic, so a view with this id but a different class throws
            // ClassCastException at this assignment instead of reaching the missing-id error.
            CheckBox favoriteIcon = ViewBindings.findChildViewById(rootView, id);
            if (favoriteIcon == null) {
                break missingId;
            }

            id = R.id.favorite_txt;
            SkyTextView favoriteTxt = ViewBindings.findChildViewById(rootView, id);
            if (favoriteTxt == null) {
                break missingId;
            }

            return new ViewFavoriteButtonBinding((LinearLayout) rootView, favoriteIcon, favoriteTxt);
        }
        // Example: favorite_icon is found but favorite_txt is not, so id still equals
        // R.id.favorite_txt. getResourceName turns it into its full package:type/name form, which
        // is appended to the StringLookup prefix.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(StringLookup.lookup(155).concat(missingId));
    }

    @NonNull
    public static ViewFavoriteButtonBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewFavoriteButtonBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated unattached; attaching, when requested, is done by addView, so
        // attachToParent true requires a non-null parent.
        View root = inflater.inflate(R.layout.view_favorite_button, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
