/*
 * Exposes the views of the fragment_video_editing layout as typed public fields, rooted at a
 * ConstraintLayout. Both inflate overloads inflate that layout and pass the root to bind. bind can
 * also be called directly on an already inflated view. bind checks 24 children by id in field
 * order, and also exposes the root itself as videoEditingParentView. It returns an instance only
 * if every child is present and otherwise throws, naming the first absent id.
 */
package com.fenriro.sdk.veui.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenriro.sdk.core.ui.widget.AutoSizeEditText;
import com.fenriro.sdk.veui.R;
import com.fenriro.sdk.veui.ui.editing.EditingTimelineContainerView;
import com.fenriro.sdk.veui.ui.editing.VideoEditingTextActionsView;
import com.fenriro.sdk.veui.ui.widget.BoardView;

public final class FragmentVideoEditingBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same object as the public videoEditingParentView field, since
   * bind passes the root for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Group is a helper rather than a drawn view, but it is found by id like any
   * other entry and its absence makes bind fail the same way.
   */
  @NonNull
  public final Group baseEditTextGroup;

  @NonNull
  public final RecyclerView captionsActionsList;

  @NonNull
  public final SurfaceView containerSurfaceView;

  /**
   * Typed as a plain View, so any view class under this id satisfies the lookup; the field only
   * allows View methods without a cast.
   */
  @NonNull
  public final View editTextBackground;

  @NonNull
  public final NestedScrollView editTextContainer;

  @NonNull
  public final Group editTextGroup;

  @NonNull
  public final AutoSizeEditText editTextInputText;

  @NonNull
  public final AppCompatImageView editorBackView;

  @NonNull
  public final TextView editorNextButton;

  @NonNull
  public final VideoEditingTextActionsView editorTextActionsView;

  /**
   * This class sets no adapter or layout manager on any RecyclerView field; it only locates them.
   */
  @NonNull
  public final RecyclerView editorTextColorRecyclerView;

  @NonNull
  public final RecyclerView editorTextTypefaceRecyclerView;

  @NonNull
  public final EditingTimelineContainerView editorTimelineView;

  @NonNull
  public final Button effectsBack;

  @NonNull
  public final RecyclerView effectsGroupList;

  @NonNull
  public final RecyclerView musicActionsList;

  @NonNull
  public final AppCompatImageButton previewButton;

  @NonNull
  public final RecyclerView stickersActionsList;

  @NonNull
  public final RecyclerView textActionsList;

  @NonNull
  public final TextView textDoneButton;

  /**
   * Shares its id name with the field of the same name in the preview binding. Each binding
   * searches only under its own root, so the two never resolve to the same view unless both
   * layouts are bound on one tree.
   */
  @NonNull
  public final BoardView timelineEffectEditorBoardView;

  @NonNull
  public final AppCompatImageButton trimPlayButton;

  @NonNull
  public final RecyclerView trimmerActionsList;

  /**
   * Not looked up: bind assigns the cast root here, so it and getRoot return the same object.
   */
  @NonNull
  public final ConstraintLayout videoEditingParentView;

  @NonNull
  public final AppCompatImageButton voiceRecordButton;

  /**
   * Private, so bind is the only source of instances; all 25 view fields are set once here and
   * never reassigned.
   */
  private FragmentVideoEditingBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group baseEditTextGroup, @NonNull RecyclerView captionsActionsList,
      @NonNull SurfaceView containerSurfaceView, @NonNull View editTextBackground,
      @NonNull NestedScrollView editTextContainer, @NonNull Group editTextGroup,
      @NonNull AutoSizeEditText editTextInputText, @NonNull AppCompatImageView editorBackView,
      @NonNull TextView editorNextButton,
      @NonNull VideoEditingTextActionsView editorTextActionsView,
      @NonNull RecyclerView editorTextColorRecyclerView,
      @NonNull RecyclerView editorTextTypefaceRecyclerView,
      @NonNull EditingTimelineContainerView editorTimelineView, @NonNull Button effectsBack,
      @NonNull RecyclerView effectsGroupList, @NonNull RecyclerView musicActionsList,
      @NonNull AppCompatImageButton previewButton, @NonNull RecyclerView stickersActionsList,
      @NonNull RecyclerView textActionsList, @NonNull TextView textDoneButton,
      @NonNull BoardView timelineEffectEditorBoardView,
      @NonNull AppCompatImageButton trimPlayButton, @NonNull RecyclerView trimmerActionsList,
      @NonNull ConstraintLayout videoEditingParentView,
      @NonNull AppCompatImageButton voiceRecordButton) {
    this.rootView = rootView;
    this.baseEditTextGroup = baseEditTextGroup;
    this.captionsActionsList = captionsActionsList;
    this.containerSurfaceView = containerSurfaceView;
    this.editTextBackground = editTextBackground;
    this.editTextContainer = editTextContainer;
    this.editTextGroup = editTextGroup;
    this.editTextInputText = editTextInputText;
    this.editorBackView = editorBackView;
    this.editorNextButton = editorNextButton;
    this.editorTextActionsView = editorTextActionsView;
    this.editorTextColorRecyclerView = editorTextColorRecyclerView;
    this.editorTextTypefaceRecyclerView = editorTextTypefaceRecyclerView;
    this.editorTimelineView = editorTimelineView;
    this.effectsBack = effectsBack;
    this.effectsGroupList = effectsGroupList;
    this.musicActionsList = musicActionsList;
    this.previewButton = previewButton;
    this.stickersActionsList = stickersActionsList;
    this.textActionsList = textActionsList;
    this.textDoneButton = textDoneButton;
    this.timelineEffectEditorBoardView = timelineEffectEditorBoardView;
    this.trimPlayButton = trimPlayButton;
    this.trimmerActionsList = trimmerActionsList;
    this.videoEditingParentView = videoEditingParentView;
    this.voiceRecordButton = voiceRecordButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVideoEditingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root detached and without parent-specific layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVideoEditingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so the inflater returns the layout's own root, which bind
    // casts to ConstraintLayout. Attaching to the parent, when wanted, happens in the next step
    // instead.
    View root = inflater.inflate(R.layout.fragment_video_editing, parent, false);
    // attachToParent true requires a non-null parent, because addView is invoked on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up children of rootView by id in the order of the fields below. The first null result
   * stops the search and ends in a NullPointerException naming that id; otherwise all references
   * go to the private constructor.
   */
  @NonNull
  public static FragmentVideoEditingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each failed check breaks out past the return, so the throw below reads id as it was left by
    // the last assignment. For example, if editorTimelineView is absent, the twelve lookups before
    // it succeed, id is R.id.editorTimelineView, and effectsBack through voiceRecordButton are
    // never searched.
    missingId: {
      id = R.id.baseEditTextGroup;
      Group baseEditTextGroup = ViewBindings.findChildViewById(rootView, id);
      if (baseEditTextGroup == null) {
        break missingId;
      }

      id = R.id.captionsActionsList;
      RecyclerView captionsActionsList = ViewBindings.findChildViewById(rootView, id);
      if (captionsActionsList == null) {
        break missingId;
      }

      id = R.id.containerSurfaceView;
      SurfaceView containerSurfaceView = ViewBindings.findChildViewById(rootView, id);
      if (containerSurfaceView == null) {
        break missingId;
      }

      id = R.id.editTextBackground;
      // Any view class found under this id is accepted, since the local is only a View.
      View editTextBackground = ViewBindings.findChildViewById(rootView, id);
      if (editTextBackground == null) {
        break missingId;
      }

      id = R.id.editTextContainer;
      NestedScrollView editTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (editTextContainer == null) {
        break missingId;
      }

      id = R.id.editTextGroup;
      Group editTextGroup = ViewBindings.findChildViewById(rootView, id);
      if (editTextGroup == null) {
        break missingId;
      }

      id = R.id.editTextInputText;
      AutoSizeEditText editTextInputText = ViewBindings.findChildViewById(rootView, id);
      if (editTextInputText == null) {
        break missingId;
      }

      id = R.id.editorBackView;
      AppCompatImageView editorBackView = ViewBindings.findChildViewById(rootView, id);
      if (editorBackView == null) {
        break missingId;
      }

      id = R.id.editorNextButton;
      TextView editorNextButton = ViewBindings.findChildViewById(rootView, id);
      if (editorNextButton == null) {
        break missingId;
      }

      id = R.id.editorTextActionsView;
      VideoEditingTextActionsView editorTextActionsView = ViewBindings.findChildViewById(rootView, id);
      if (editorTextActionsView == null) {
        break missingId;
      }

      id = R.id.editorTextColorRecyclerView;
      RecyclerView editorTextColorRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (editorTextColorRecyclerView == null) {
        break missingId;
      }

      id = R.id.editorTextTypefaceRecyclerView;
      RecyclerView editorTextTypefaceRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (editorTextTypefaceRecyclerView == null) {
        break missingId;
      }

      id = R.id.editorTimelineView;
      EditingTimelineContainerView editorTimelineView = ViewBindings.findChildViewById(rootView, id);
      if (editorTimelineView == null) {
        break missingId;
      }

      id = R.id.effectsBack;
      Button effectsBack = ViewBindings.findChildViewById(rootView, id);
      if (effectsBack == null) {
        break missingId;
      }

      id = R.id.effectsGroupList;
      RecyclerView effectsGroupList = ViewBindings.findChildViewById(rootView, id);
      if (effectsGroupList == null) {
        break missingId;
      }

      id = R.id.musicActionsList;
      RecyclerView musicActionsList = ViewBindings.findChildViewById(rootView, id);
      if (musicActionsList == null) {
        break missingId;
      }

      id = R.id.previewButton;
      AppCompatImageButton previewButton = ViewBindings.findChildViewById(rootView, id);
      if (previewButton == null) {
        break missingId;
      }

      id = R.id.stickersActionsList;
      RecyclerView stickersActionsList = ViewBindings.findChildViewById(rootView, id);
      if (stickersActionsList == null) {
        break missingId;
      }

      id = R.id.textActionsList;
      RecyclerView textActionsList = ViewBindings.findChildViewById(rootView, id);
      if (textActionsList == null) {
        break missingId;
      }

      id = R.id.textDoneButton;
      TextView textDoneButton = ViewBindings.findChildViewById(rootView, id);
      if (textDoneButton == null) {
        break missingId;
      }

      id = R.id.timelineEffectEditorBoardView;
      BoardView timelineEffectEditorBoardView = ViewBindings.findChildViewById(rootView, id);
      if (timelineEffectEditorBoardView == null) {
        break missingId;
      }

      id = R.id.trimPlayButton;
      AppCompatImageButton trimPlayButton = ViewBindings.findChildViewById(rootView, id);
      if (trimPlayButton == null) {
        break missingId;
      }

      id = R.id.trimmerActionsList;
      RecyclerView trimmerActionsList = ViewBindings.findChildViewById(rootView, id);
      if (trimmerActionsList == null) {
        break missingId;
      }

      // The cast sits in field order between two lookups. A root that is not a ConstraintLayout
      // throws ClassCastException here only after the 23 earlier lookups have passed, and before
      // voiceRecordButton is checked.
      ConstraintLayout videoEditingParentView = (ConstraintLayout) rootView;

      id = R.id.voiceRecordButton;
      AppCompatImageButton voiceRecordButton = ViewBindings.findChildViewById(rootView, id);
      if (voiceRecordButton == null) {
        break missingId;
      }

      // The root is cast again for the private field, so rootView and videoEditingParentView end
      // up as the same object.
      return new FragmentVideoEditingBinding((ConstraintLayout) rootView, baseEditTextGroup,
          captionsActionsList, containerSurfaceView, editTextBackground, editTextContainer,
          editTextGroup, editTextInputText, editorBackView, editorNextButton, editorTextActionsView,
          editorTextColorRecyclerView, editorTextTypefaceRecyclerView, editorTimelineView,
          effectsBack, effectsGroupList, musicActionsList, previewButton, stickersActionsList,
          textActionsList, textDoneButton, timelineEffectEditorBoardView, trimPlayButton,
          trimmerActionsList, videoEditingParentView, voiceRecordButton);
    }
    // Maps the numeric id to its package:type/name resource name so the exception message
    // identifies the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
