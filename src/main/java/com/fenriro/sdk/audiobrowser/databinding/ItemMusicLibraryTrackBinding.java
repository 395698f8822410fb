/*
 * Holds typed references to the thirteen child views of the item_music_library_track layout, so
 * callers reach them without repeated id lookups. Either inflate overload inflates the layout and
 * passes the new root to bind. bind can also be called directly on a view already inflated from
 * that layout; it finds each child by id and builds the immutable holder. A failed lookup stops
 * binding and throws, so an instance that exists has every field set.
 */
package com.fenriro.sdk.audiobrowser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenriro.sdk.audiobrowser.R;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class ItemMusicLibraryTrackBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout background;

  @NonNull
  public final FrameLayout buttonsContainer;

  @NonNull
  public final CircularProgressIndicator downloadProgress;

  @NonNull
  public final AppCompatImageView playStopView;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  @NonNull
  public final AppCompatImageButton trackAccept;

  @NonNull
  public final AppCompatImageButton trackBookmark;

  @NonNull
  public final AppCompatImageButton trackCancel;

  @NonNull
  public final AppCompatImageView trackCover;

  @NonNull
  public final TextView trackLength;

  @NonNull
  public final CircularProgressIndicator trackProgress;

  @NonNull
  public final View trackTapArea;

  /**
   * Private, so instances come only from bind, after every lookup has succeeded.
   */
  private ItemMusicLibraryTrackBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout background, @NonNull FrameLayout buttonsContainer,
      @NonNull CircularProgressIndicator downloadProgress, @NonNull AppCompatImageView playStopView,
      @NonNull TextView subtitle, @NonNull TextView title, @NonNull AppCompatImageButton trackAccept,
      @NonNull AppCompatImageButton trackBookmark, @NonNull AppCompatImageButton trackCancel,
      @NonNull AppCompatImageView trackCover, @NonNull TextView trackLength,
      @NonNull CircularProgressIndicator trackProgress, @NonNull View trackTapArea) {
    this.rootView = rootView;
    this.background = background;
    this.buttonsContainer = buttonsContainer;
    this.downloadProgress = downloadProgress;
    this.playStopView = playStopView;
    this.subtitle = subtitle;
    this.title = title;
    this.trackAccept = trackAccept;
    this.trackBookmark = trackBookmark;
    this.trackCancel = trackCancel;
    this.trackCover = trackCover;
    this.trackLength = trackLength;
    this.trackProgress = trackProgress;
    this.trackTapArea = trackTapArea;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMusicLibraryTrackBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMusicLibraryTrackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, even when attaching: a non-null parent still supplies layout
    // params for the root, and inflate returns the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.item_music_library_track, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent; attachment happens here, before any view
      // is looked up.
      parent.addView(root);
    }
    // Binding runs after attachment, so a missing view throws while the root may already be inside
    // the parent.
    return bind(root);
  }

  @NonNull
  public static ItemMusicLibraryTrackBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The labelled block gives every failed lookup one shared error path; reaching its end means
    // all thirteen views were found, and the method returns.
    missingId: {
      id = R.id.background;
      FrameLayout background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.buttonsContainer;
      FrameLayout buttonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonsContainer == null) {
        break missingId;
      }

      id = R.id.downloadProgress;
      CircularProgressIndicator downloadProgress = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgress == null) {
        break missingId;
      }

      id = R.id.playStopView;
      AppCompatImageView playStopView = ViewBindings.findChildViewById(rootView, id);
      if (playStopView == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.trackAccept;
      AppCompatImageButton trackAccept = ViewBindings.findChildViewById(rootView, id);
      if (trackAccept == null) {
        break missingId;
      }

      id = R.id.trackBookmark;
      AppCompatImageButton trackBookmark = ViewBindings.findChildViewById(rootView, id);
      if (trackBookmark == null) {
        break missingId;
      }

      id = R.id.trackCancel;
      AppCompatImageButton trackCancel = ViewBindings.findChildViewById(rootView, id);
      if (trackCancel == null) {
        break missingId;
      }

      id = R.id.trackCover;
      AppCompatImageView trackCover = ViewBindings.findChildViewById(rootView, id);
      if (trackCover == null) {
        break missingId;
      }

      id = R.id.trackLength;
      TextView trackLength = ViewBindings.findChildViewById(rootView, id);
      if (trackLength == null) {
        break missingId;
      }

      id = R.id.trackProgress;
      CircularProgressIndicator trackProgress = ViewBindings.findChildViewById(rootView, id);
      if (trackProgress == null) {
        break missingId;
      }

      id = R.id.trackTapArea;
      View trackTapArea = ViewBindings.findChildViewById(rootView, id);
      if (trackTapArea == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other root type throws
      // ClassCastException here, after all lookups have passed.
      return new ItemMusicLibraryTrackBinding((ConstraintLayout) rootView, background,
          buttonsContainer, downloadProgress, playStopView, subtitle, title, trackAccept,
          trackBookmark, trackCancel, trackCover, trackLength, trackProgress, trackTapArea);
    }
    // id still holds the last id tried, which is the first missing one. For example, if background
    // is found but buttonsContainer is not, getResourceName turns R.id.buttonsContainer into its
    // package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as a NullPointerException carrying that resource name, so the absent view can be
    // identified from the message alone.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
