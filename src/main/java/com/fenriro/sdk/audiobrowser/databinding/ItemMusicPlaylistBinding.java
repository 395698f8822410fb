/*
 * Binds the item_music_playlist layout to typed references for its cover image and its name text.
 * inflate inflates the layout, optionally attaches it to a parent and hands the root to bind. bind
 * looks up both children by id and throws on the first one absent; because the constructor is
 * private, every instance has both fields set.
 */
package com.fenriro.sdk.audiobrowser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenriro.sdk.audiobrowser.R;

public final class ItemMusicPlaylistBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView playlistCover;

  @NonNull
  public final AppCompatTextView playlistName;

  private ItemMusicPlaylistBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView playlistCover, @NonNull AppCompatTextView playlistName) {
    this.rootView = rootView;
    this.playlistCover = playlistCover;
    this.playlistName = playlistName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMusicPlaylistBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form, with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMusicPlaylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so this call returns the layout's own root; a parent only lends its
    // layout params here, and attachment, when requested, follows through addView on a parent that
    // must then be non-null.
    View root = inflater.inflate(R.layout.item_music_playlist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMusicPlaylistBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // playlistCover is checked before playlistName, so if both are missing the error names
    // playlistCover.
    missingId: {
      id = R.id.playlistCover;
      AppCompatImageView playlistCover = ViewBindings.findChildViewById(rootView, id);
      if (playlistCover == null) {
        break missingId;
      }

      id = R.id.playlistName;
      AppCompatTextView playlistName = ViewBindings.findChildViewById(rootView, id);
      if (playlistName == null) {
        break missingId;
      }

      // Throws ClassCastException if the given view is not a ConstraintLayout.
      return new ItemMusicPlaylistBinding((ConstraintLayout) rootView, playlistCover, playlistName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
