/*
 * Binds the item_music_playlist_grid layout, exposing the same two fields, playlistCover and
 * playlistName, that ItemMusicPlaylistBinding exposes for its own layout. inflate creates the
 * layout, optionally adds it to a parent and passes the root to bind. bind resolves each child by
 * id in a fixed order and throws as soon as one is missing.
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

public final class ItemMusicPlaylistGridBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView playlistCover;

  @NonNull
  public final AppCompatTextView playlistName;

  private ItemMusicPlaylistGridBinding(@NonNull ConstraintLayout rootView,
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
  public static ItemMusicPlaylistGridBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root carries no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMusicPlaylistGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout root; attachToParent true needs a non-null
    // parent for the addView below.
    View root = inflater.inflate(R.layout.item_music_playlist_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMusicPlaylistGridBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run cover first, then name; the first null lookup exits the block with id set to
    // that view.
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

      // The root must be a ConstraintLayout, otherwise this cast throws.
      return new ItemMusicPlaylistGridBinding((ConstraintLayout) rootView, playlistCover,
          playlistName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The thrown message carries the full resource name of the missing id, resolved through the
    // root's Resources.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
