/*
 * Holds typed references into the fragment_about_us layout: a FrameLayout root, a content
 * RelativeLayout, a dot indicator, a view pager and a progress spinner. inflate builds the view
 * tree and passes its root to bind. bind resolves the four children by id in order and fails with
 * a NullPointerException naming the first id it cannot find. The fields are final and set once, so
 * a binding reflects exactly the views found at bind time.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.view.widget.DotPositionIndicator;
import com.welravel.skystore.core.view.widget.SkyProgressSpinner;
import com.welravel.skystore.core.view.widget.SkyViewPager;

import lua.StringLookup;

public final class FragmentAboutUsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RelativeLayout content;

  @NonNull
  public final DotPositionIndicator indicatorCircle;

  @NonNull
  public final SkyViewPager pagerContent;

  @NonNull
  public final SkyProgressSpinner prgFom;

  private FragmentAboutUsBinding(@NonNull FrameLayout rootView, @NonNull RelativeLayout content,
      @NonNull DotPositionIndicator indicatorCircle, @NonNull SkyViewPager pagerContent,
      @NonNull SkyProgressSpinner prgFom) {
    this.rootView = rootView;
    this.content = content;
    this.indicatorCircle = indicatorCircle;
    this.pagerContent = pagerContent;
    this.prgFom = prgFom;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAboutUsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAboutUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflated root, not the parent, as the view handed to bind; the
    // parent only lends layout params, and addView below does the attaching.
    View root = inflater.inflate(R.layout.fragment_about_us, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAboutUsBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Lookups run content, indicator, pager, then spinner; a layout missing both pager_content
      // and prg_fom reports only pager_content.
      id = R.id.content;
      RelativeLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.indicator_circle;
      DotPositionIndicator indicatorCircle = ViewBindings.findChildViewById(rootView, id);
      if (indicatorCircle == null) {
        break missingId;
      }

      id = R.id.pager_content;
      SkyViewPager pagerContent = ViewBindings.findChildViewById(rootView, id);
      if (pagerContent == null) {
        break missingId;
      }

      id = R.id.prg_fom;
      SkyProgressSpinner prgFom = ViewBindings.findChildViewById(rootView, id);
      if (prgFom == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException even though every
      // child was found.
      return new FragmentAboutUsBinding((FrameLayout) rootView, content, indicatorCircle,
          pagerContent, prgFom);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Throws with the StringLookup text for this key joined to the missing view's full resource
    // name.
    throw new NullPointerException(StringLookup.get(322).concat(missingId));
  }
}
