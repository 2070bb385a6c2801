/*
 * Binds the fragment_search layout, rooted in a FrameLayout, to seven typed fields: two ListViews,
 * a FrameLayout, two SkyTextViews, a progress spinner and a plain View. A binding comes from
 * inflate, which inflates and optionally attaches the root, or directly from bind on an existing
 * root. bind checks each id in the order the fields are declared. It either returns a binding with
 * every field set or throws NullPointerException naming the first id it could not find.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.view.widget.SkyProgressSpinner;
import com.welravel.skystore.core.view.widget.SkyTextView;

import lua.StringLookup;

public final class FragmentSearchBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * listSearch and listSuggest are separate ListView instances under different ids. The binding
   * sets no adapter or listener on either.
   */
  @NonNull
  public final ListView listSearch;

  @NonNull
  public final ListView listSuggest;

  @NonNull
  public final FrameLayout searchBackground;

  @NonNull
  public final SkyTextView searchDidYouMeanMessage;

  @NonNull
  public final SkyProgressSpinner searchProgress;

  @NonNull
  public final SkyTextView txtSearchResultsMessage;

  /**
   * Typed as plain View, so callers get only View methods on it without a cast.
   */
  @NonNull
  public final View viewBackgroundCurtain;

  /**
   * Private, so bind is the only path to an instance, and it calls this only once all seven views
   * are found.
   */
  private FragmentSearchBinding(@NonNull FrameLayout rootView, @NonNull ListView listSearch,
      @NonNull ListView listSuggest, @NonNull FrameLayout searchBackground,
      @NonNull SkyTextView searchDidYouMeanMessage, @NonNull SkyProgressSpinner searchProgress,
      @NonNull SkyTextView txtSearchResultsMessage, @NonNull View viewBackgroundCurtain) {
    this.rootView = rootView;
    this.listSearch = listSearch;
    this.listSuggest = listSuggest;
    this.searchBackground = searchBackground;
    this.searchDidYouMeanMessage = searchDidYouMeanMessage;
    this.searchProgress = searchProgress;
    this.txtSearchResultsMessage = txtSearchResultsMessage;
    this.viewBackgroundCurtain = viewBackgroundCurtain;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and the caller
   * attaches it.
   */
  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so the returned view is the layout root and not parent.
   * attachToParent true then adds it with addView and needs a non-null parent.
   */
  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchBinding bind(@NonNull View rootView) {
    int id;
    // Setting id before each lookup lets a break report the exact view that is missing. With
    // list_suggest absent, list_search is found, id stays at R.id.list_suggest, and the five later
    // lookups are skipped.
    missingId: {
      id = R.id.list_search;
      ListView listSearch = ViewBindings.findChildViewById(rootView, id);
      if (listSearch == null) {
        break missingId;
      }

      id = R.id.list_suggest;
      ListView listSuggest = ViewBindings.findChildViewById(rootView, id);
      if (listSuggest == null) {
        break missingId;
      }

      id = R.id.search_background;
      FrameLayout searchBackground = ViewBindings.findChildViewById(rootView, id);
      if (searchBackground == null) {
        break missingId;
      }

      id = R.id.search_did_you_mean_message;
      SkyTextView searchDidYouMeanMessage = ViewBindings.findChildViewById(rootView, id);
      if (searchDidYouMeanMessage == null) {
        break missingId;
      }

      id = R.id.search_progress;
      SkyProgressSpinner searchProgress = ViewBindings.findChildViewById(rootView, id);
      if (searchProgress == null) {
        break missingId;
      }

      id = R.id.txt_search_results_message;
      SkyTextView txtSearchResultsMessage = ViewBindings.findChildViewById(rootView, id);
      if (txtSearchResultsMessage == null) {
        break missingId;
      }

      id = R.id.view_background_curtain;
      View viewBackgroundCurtain = ViewBindings.findChildViewById(rootView, id);
      if (viewBackgroundCurtain == null) {
        break missingId;
      }

      // The FrameLayout cast runs only after all seven lookups succeed, so a missing id is
      // reported ahead of a wrong root type.
      return new FragmentSearchBinding((FrameLayout) rootView, listSearch, listSuggest,
          searchBackground, searchDidYouMeanMessage, searchProgress, txtSearchResultsMessage,
          viewBackgroundCurtain);
    }
    // Turns the failing id into its package:type/entry resource name, which is appended to a
    // prefix from StringLookup for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup.get(1127).concat(missingId));
  }
}
