/*
 * Binds the fragment_faq layout to typed fields: a FrameLayout root, an ExpandableListView, a
 * SkyProgressSpinner and a title SkyTextView. inflate builds the tree and passes the root to bind,
 * and bind can also be used on an existing tree. bind looks the three views up in order and
 * returns the binding only when all are present. Otherwise it throws a NullPointerException naming
 * the first one that was absent.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.view.widget.SkyProgressSpinner;
import com.welravel.skystore.core.view.widget.SkyTextView;

import lua.StringLookup;

public final class FragmentFaqBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ExpandableListView listQuestionAnswer;

  @NonNull
  public final SkyProgressSpinner prgFaq;

  @NonNull
  public final SkyTextView txtTitle;

  private FragmentFaqBinding(@NonNull FrameLayout rootView,
      @NonNull ExpandableListView listQuestionAnswer, @NonNull SkyProgressSpinner prgFaq,
      @NonNull SkyTextView txtTitle) {
    this.rootView = rootView;
    this.listQuestionAnswer = listQuestionAnswer;
    this.prgFaq = prgFaq;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFaqBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFaqBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent provides layout params only. The root is attached below, which requires a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_faq, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFaqBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The list is searched first, then the spinner, then the title. Only the first absent view is
    // reported.
    missingId: {
      id = R.id.list_question_answer;
      ExpandableListView listQuestionAnswer = ViewBindings.findChildViewById(rootView, id);
      if (listQuestionAnswer == null) {
        break missingId;
      }

      id = R.id.prg_faq;
      SkyProgressSpinner prgFaq = ViewBindings.findChildViewById(rootView, id);
      if (prgFaq == null) {
        break missingId;
      }

      id = R.id.txt_title;
      SkyTextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // The layout's top element must be a FrameLayout, or this cast throws ClassCastException.
      return new FragmentFaqBinding((FrameLayout) rootView, listQuestionAnswer, prgFaq, txtTitle);
    }
    // Reached only when a lookup broke out of the block. getResourceName converts the stored id
    // for the message, and an id unknown to these resources would make it throw instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup.get(2221).concat(missingId));
  }
}
