/*
 * Binds the new_view_media_timeline_container layout, whose views are added straight into a
 * caller-supplied parent, to thirteen typed fields for its duration labels, buttons, guide lines,
 * effect container and timeline views. inflate takes a required parent, and the binding's root is
 * that parent rather than a view created by inflation. bind checks the thirteen ids in field order
 * and throws on the first one absent. Callers therefore get either every reference or an exception
 * naming the missing id.
 */
package com.fenriro.sdk.veui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenriro.sdk.veui.R;
import com.fenriro.sdk.veui.ui.editing.EditingTimelineVideoContainerView;
import com.fenriro.sdk.veui.ui.widget.timeline.TimelineEffectsContainerView;
import com.fenriro.sdk.veui.ui.widget.timeline.TimelineSingleView;
import com.google.android.material.textview.MaterialTextView;

public final class NewViewMediaTimelineContainerBinding implements ViewBinding {
  /**
   * When built through inflate this is the parent passed in, so getRoot returns a view the caller
   * already owned rather than one created from the layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout durationsLayout;

  @NonNull
  public final AppCompatImageView timelineAddVideo;

  @NonNull
  public final View timelineContainerBottomTouchLine;

  @NonNull
  public final MaterialTextView timelineContainerCurrentDuration;

  /**
   * Unlike the root, this ConstraintLayout is found by id among the root's descendants. It is a
   * separate object from the one getRoot returns.
   */
  @NonNull
  public final ConstraintLayout timelineContainerParentView;

  @NonNull
  public final View timelineContainerPlayerLine;

  @NonNull
  public final MaterialTextView timelineContainerTotalDuration;

  @NonNull
  public final View timelineEffectContainerBottomIncrementIndicatorView;

  @NonNull
  public final View timelineEffectContainerTopIncrementIndicatorView;

  @NonNull
  public final TimelineEffectsContainerView timelineEffectContainerView;

  @NonNull
  public final TimelineSingleView timelineSingleTimelineView;

  @NonNull
  public final TextView timelineTimeDivider;

  @NonNull
  public final EditingTimelineVideoContainerView timelineVideoTimelineView;

  private NewViewMediaTimelineContainerBinding(@NonNull View rootView,
      @NonNull LinearLayout durationsLayout, @NonNull AppCompatImageView timelineAddVideo,
      @NonNull View timelineContainerBottomTouchLine,
      @NonNull MaterialTextView timelineContainerCurrentDuration,
      @NonNull ConstraintLayout timelineContainerParentView,
      @NonNull View timelineContainerPlayerLine,
      @NonNull MaterialTextView timelineContainerTotalDuration,
      @NonNull View timelineEffectContainerBottomIncrementIndicatorView,
      @NonNull View timelineEffectContainerTopIncrementIndicatorView,
      @NonNull TimelineEffectsContainerView timelineEffectContainerView,
      @NonNull TimelineSingleView timelineSingleTimelineView,
      @NonNull TextView timelineTimeDivider,
      @NonNull EditingTimelineVideoContainerView timelineVideoTimelineView) {
    this.rootView = rootView;
    this.durationsLayout = durationsLayout;
    this.timelineAddVideo = timelineAddVideo;
    this.timelineContainerBottomTouchLine = timelineContainerBottomTouchLine;
    this.timelineContainerCurrentDuration = timelineContainerCurrentDuration;
    this.timelineContainerParentView = timelineContainerParentView;
    this.timelineContainerPlayerLine = timelineContainerPlayerLine;
    this.timelineContainerTotalDuration = timelineContainerTotalDuration;
    this.timelineEffectContainerBottomIncrementIndicatorView = timelineEffectContainerBottomIncrementIndicatorView;
    this.timelineEffectContainerTopIncrementIndicatorView = timelineEffectContainerTopIncrementIndicatorView;
    this.timelineEffectContainerView = timelineEffectContainerView;
    this.timelineSingleTimelineView = timelineSingleTimelineView;
    this.timelineTimeDivider = timelineTimeDivider;
    this.timelineVideoTimelineView = timelineVideoTimelineView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static NewViewMediaTimelineContainerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is not enforced at run time, so a null parent is rejected here with an exception
    // named after the argument instead of failing inside the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout's views to parent and returns parent, so its
    // return value is not kept; bind then searches parent for the children.
    inflater.inflate(R.layout.new_view_media_timeline_container, parent);
    return bind(parent);
  }

  @NonNull
  public static NewViewMediaTimelineContainerBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id for the error message.
    int id;
    // The checks follow field order. If only timelineTimeDivider is absent, the first eleven
    // lookups succeed, id is left at R.id.timelineTimeDivider, and the break carries that id to
    // the exception.
    missingId: {
      id = R.id.durationsLayout;
      LinearLayout durationsLayout = ViewBindings.findChildViewById(rootView, id);
      if (durationsLayout == null) {
        break missingId;
      }

      id = R.id.timelineAddVideo;
      AppCompatImageView timelineAddVideo = ViewBindings.findChildViewById(rootView, id);
      if (timelineAddVideo == null) {
        break missingId;
      }

      id = R.id.timelineContainerBottomTouchLine;
      // A plain View field accepts any view class, so only a missing id, never a type mismatch,
      // can stop the lookup here.
      View timelineContainerBottomTouchLine = ViewBindings.findChildViewById(rootView, id);
      if (timelineContainerBottomTouchLine == null) {
        break missingId;
      }

      id = R.id.timelineContainerCurrentDuration;
      MaterialTextView timelineContainerCurrentDuration = ViewBindings.findChildViewById(rootView, id);
      if (timelineContainerCurrentDuration == null) {
        break missingId;
      }

      id = R.id.timelineContainerParentView;
      ConstraintLayout timelineContainerParentView = ViewBindings.findChildViewById(rootView, id);
      if (timelineContainerParentView == null) {
        break missingId;
      }

      id = R.id.timelineContainerPlayerLine;
      View timelineContainerPlayerLine = ViewBindings.findChildViewById(rootView, id);
      if (timelineContainerPlayerLine == null) {
        break missingId;
      }

      id = R.id.timelineContainerTotalDuration;
      MaterialTextView timelineContainerTotalDuration = ViewBindings.findChildViewById(rootView, id);
      if (timelineContainerTotalDuration == null) {
        break missingId;
      }

      id = R.id.timelineEffectContainerBottomIncrementIndicatorView;
      View timelineEffectContainerBottomIncrementIndicatorView = ViewBindings.findChildViewById(rootView, id);
      if (timelineEffectContainerBottomIncrementIndicatorView == null) {
        break missingId;
      }

      id = R.id.timelineEffectContainerTopIncrementIndicatorView;
      View timelineEffectContainerTopIncrementIndicatorView = ViewBindings.findChildViewById(rootView, id);
      if (timelineEffectContainerTopIncrementIndicatorView == null) {
        break missingId;
      }

      id = R.id.timelineEffectContainerView;
      // The view with this id must be this custom class or a subclass of it, since
      // findChildViewById casts to the declared type. Any other class throws ClassCastException
      // rather than breaking out.
      TimelineEffectsContainerView timelineEffectContainerView = ViewBindings.findChildViewById(rootView, id);
      if (timelineEffectContainerView == null) {
        break missingId;
      }

      id = R.id.timelineSingleTimelineView;
      TimelineSingleView timelineSingleTimelineView = ViewBindings.findChildViewById(rootView, id);
      if (timelineSingleTimelineView == null) {
        break missingId;
      }

      id = R.id.timelineTimeDivider;
      TextView timelineTimeDivider = ViewBindings.findChildViewById(rootView, id);
      if (timelineTimeDivider == null) {
        break missingId;
      }

      id = R.id.timelineVideoTimelineView;
      EditingTimelineVideoContainerView timelineVideoTimelineView = ViewBindings.findChildViewById(rootView, id);
      if (timelineVideoTimelineView == null) {
        break missingId;
      }

      // rootView is passed uncast because the root field is a plain View, so any parent type is
      // accepted as the root.
      return new NewViewMediaTimelineContainerBinding(rootView, durationsLayout, timelineAddVideo,
          timelineContainerBottomTouchLine, timelineContainerCurrentDuration,
          timelineContainerParentView, timelineContainerPlayerLine,
          timelineContainerTotalDuration, timelineEffectContainerBottomIncrementIndicatorView,
          timelineEffectContainerTopIncrementIndicatorView, timelineEffectContainerView,
          timelineSingleTimelineView, timelineTimeDivider, timelineVideoTimelineView);
    }
    // Only this path leaves the labeled block without returning. getResourceName gives the failing
    // id's full package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
