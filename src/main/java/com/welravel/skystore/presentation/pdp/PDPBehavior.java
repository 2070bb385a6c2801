package com.welravel.skystore.presentation.pdp;

import androidx.annotation.NonNull;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Behaviour of the PDP's app bar: the header is anchored to the body, so it moves only when the
 * body scrolls and never by dragging the header itself.
 */
public class PDPBehavior extends AppBarLayout.Behavior {

    public PDPBehavior() {
        setDragCallback(new DragCallback() {
            @Override
            public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                return false;
            }
        });
    }
}
