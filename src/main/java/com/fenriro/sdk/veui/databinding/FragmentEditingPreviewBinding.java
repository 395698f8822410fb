/*
 * Binds the fragment_editing_preview layout to typed fields, with a ConstraintLayout as the root.
 * Callers get an instance from an inflate overload, which inflates the layout and then calls bind,
 * or from bind on an existing view. bind finds nine children by id in field order and gives up on
 * the first one that is absent. Unlike the bottom-sheet bindings, no public field refers to the
 * root; it is reachable only through getRoot.
 */
package com.fenriro.sdk.veui.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenriro.sdk.veui.R;
import com.fenriro.sdk.veui.ui.widget.BoardView;

public final class FragmentEditingPreviewBinding implements ViewBinding {
  /**
   * Reached by callers only via getRoot; no public field refers to the root.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton backButton;

  @NonNull
  public final AppCompatImageButton downloadButton;

  @NonNull
  public final AppCompatButton editButton;

  @NonNull
  public final AppCompatButton nextButton;

  @NonNull
  public final AppCompatImageButton playButton;

  @NonNull
  public final AppCompatSeekBar playbackSeekbar;

  @NonNull
  public final AppCompatTextView playbackTextView;

  @NonNull
  public final SurfaceView surfaceView;

  @NonNull
  public final BoardView timelineEffectEditorBoardView;

  /**
   * Private, so instances come only from bind, which supplies a non-null value for every
   * parameter.
   */
  private FragmentEditingPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton backButton, @NonNull AppCompatImageButton downloadButton,
      @NonNull AppCompatButton editButton, @NonNull AppCompatButton nextButton,
      @NonNull AppCompatImageButton playButton, @NonNull AppCompatSeekBar playbackSeekbar,
      @NonNull AppCompatTextView playbackTextView, @NonNull SurfaceView surfaceView,
      @NonNull BoardView timelineEffectEditorBoardView) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.downloadButton = downloadButton;
    this.editButton = editButton;
    this.nextButton = nextButton;
    this.playButton = playButton;
    this.playbackSeekbar = playbackSeekbar;
    this.playbackTextView = playbackTextView;
    this.surfaceView = surfaceView;
    this.timelineEffectEditorBoardView = timelineEffectEditorBoardView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditingPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent; the root stays detached and gets no parent-specific layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditingPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the inflater build layout params for it
    // while still returning the layout's root, which bind then casts.
    View root = inflater.inflate(R.layout.fragment_editing_preview, parent, false);
    // Calls addView on the parent, so a true flag with a null parent cannot work.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches rootView's children for nine ids and casts rootView to ConstraintLayout only when
   * constructing, after every lookup has succeeded.
   */
  @NonNull
  public static FragmentEditingPreviewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each null check breaks out of this block past the return, so the throw always reports the id
    // assigned last. For example, if playbackSeekbar is missing, backButton through playButton
    // have already been found, and the message names R.id.playbackSeekbar; playbackTextView,
    // surfaceView and timelineEffectEditorBoardView are left unchecked.
    missingId: {
      id = R.id.backButton;
      AppCompatImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.downloadButton;
      AppCompatImageButton downloadButton = ViewBindings.findChildViewById(rootView, id);
      if (downloadButton == null) {
        break missingId;
      }

      id = R.id.editButton;
      AppCompatButton editButton = ViewBindings.findChildViewById(rootView, id);
      if (editButton == null) {
        break missingId;
      }

      id = R.id.nextButton;
      AppCompatButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.playButton;
      AppCompatImageButton playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.playbackSeekbar;
      AppCompatSeekBar playbackSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (playbackSeekbar == null) {
        break missingId;
      }

      id = R.id.playbackTextView;
      AppCompatTextView playbackTextView = ViewBindings.findChildViewById(rootView, id);
      if (playbackTextView == null) {
        break missingId;
      }

      // The SurfaceView is only located here; nothing in this class touches its surface.
      id = R.id.surfaceView;
      SurfaceView surfaceView = ViewBindings.findChildViewById(rootView, id);
      if (surfaceView == null) {
        break missingId;
      }

      id = R.id.timelineEffectEditorBoardView;
      BoardView timelineEffectEditorBoardView = ViewBindings.findChildViewById(rootView, id);
      if (timelineEffectEditorBoardView == null) {
        break missingId;
      }

      // The cast comes after all lookups, so a root of the wrong type throws ClassCastException
      // only once every child has been found.
      return new FragmentEditingPreviewBinding((ConstraintLayout) rootView, backButton,
          downloadButton, editButton, nextButton, playButton, playbackSeekbar, playbackTextView,
          surfaceView, timelineEffectEditorBoardView);
    }
    // The id is turned into its resource name so the message shows which entry is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
