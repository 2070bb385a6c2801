/*
 * Wraps the inflated fragment_language_preferences layout in one object whose final fields give
 * typed access to its views: a FrameLayout root, audio and subtitle spinners, one progress spinner
 * for each, and a scroll container. Callers either call inflate, which builds the view tree and
 * hands it to bind, or call bind on a tree they already have. bind looks up each required view
 * once, in a fixed order, and either returns a complete binding or throws naming the first view it
 * could not find.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.view.widget.SkyProgressSpinner;

import lua.StringLookup;

public final class FragmentLanguagePreferencesBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Spinner audioSpinner;

  @NonNull
  public final ScrollView container;

  @NonNull
  public final SkyProgressSpinner progressAnimationAudio;

  @NonNull
  public final SkyProgressSpinner progressAnimationSubtitles;

  @NonNull
  public final Spinner subtitlesSpinner;

  /**
   * Private, so every instance comes from bind, which passes only views it has already checked for
   * null.
   */
  private FragmentLanguagePreferencesBinding(@NonNull FrameLayout rootView,
      @NonNull Spinner audioSpinner, @NonNull ScrollView container,
      @NonNull SkyProgressSpinner progressAnimationAudio,
      @NonNull SkyProgressSpinner progressAnimationSubtitles,
      @NonNull Spinner subtitlesSpinner) {
    this.rootView = rootView;
    this.audioSpinner = audioSpinner;
    this.container = container;
    this.progressAnimationAudio = progressAnimationAudio;
    this.progressAnimationSubtitles = progressAnimationSubtitles;
    this.subtitlesSpinner = subtitlesSpinner;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLanguagePreferencesBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is neither attached nor given layout params derived
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLanguagePreferencesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params suit it; attaching is always false
    // here and is done by hand below when requested.
    View root = inflater.inflate(R.layout.fragment_language_preferences, parent, false);
    // A true attachToParent needs a non-null parent, because addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLanguagePreferencesBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // id is set before each lookup so that, when the block is left, it still holds the id that
      // failed; e.g. if audio_spinner is found but container is not, id equals R.id.container at
      // the break.
      id = R.id.audio_spinner;
      Spinner audioSpinner = ViewBindings.findChildViewById(rootView, id);
      if (audioSpinner == null) {
        break missingId;
      }

      id = R.id.container;
      ScrollView container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.progressAnimationAudio;
      SkyProgressSpinner progressAnimationAudio = ViewBindings.findChildViewById(rootView, id);
      if (progressAnimationAudio == null) {
        break missingId;
      }

      id = R.id.progressAnimationSubtitles;
      SkyProgressSpinner progressAnimationSubtitles = ViewBindings.findChildViewById(rootView, id);
      if (progressAnimationSubtitles == null) {
        break missingId;
      }

      id = R.id.subtitles_spinner;
      Spinner subtitlesSpinner = ViewBindings.findChildViewById(rootView, id);
      if (subtitlesSpinner == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout; any other root type throws
      // ClassCastException instead of the missing-view error.
      return new FragmentLanguagePreferencesBinding((FrameLayout) rootView, audioSpinner, container,
          progressAnimationAudio, progressAnimationSubtitles, subtitlesSpinner);
    }
    // Reached only through a break; getResourceName turns the numeric id into its full resource
    // name, which is appended to the looked-up message prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup.lookup(1793).concat(missingId));
  }
}
