/*
 * Binding for a genre cell: a LinearLayout root holding the genre's cover image and title text.
 * inflate produces the view tree and gives its root to bind. bind finds the cover, then the title,
 * and either builds the binding or throws for the first id without a view.
 */
package com.fenriro.sdk.audiobrowser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.fenriro.sdk.audiobrowser.R;

/**
 * Binds R.layout.item_music_library_genre_cell.
 */
public final class ItemMusicLibraryGenreCellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView genreCover;

  @NonNull
  public final TextView genreTitle;

  /**
   * Private, and bind is the only caller, so both view fields are non-null by construction.
   */
  private ItemMusicLibraryGenreCellBinding(@NonNull LinearLayout rootView, @NonNull ImageView genreCover, @NonNull TextView genreTitle) {
    this.rootView = rootView;
    this.genreCover = genreCover;
    this.genreTitle = genreTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMusicLibraryGenreCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMusicLibraryGenreCellBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Always inflates unattached so that root stays the inflated view; parent only provides layout
    // params, and attaching follows only when asked.
    View root = inflater.inflate(R.layout.item_music_library_genre_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMusicLibraryGenreCellBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.genreCover;
      ImageView genreCover = ViewBindings.findChildViewById(rootView, id);
      if (genreCover == null) {
        break missingId;
      }

      id = R.id.genreTitle;
      TextView genreTitle = ViewBindings.findChildViewById(rootView, id);
      if (genreTitle == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root, which bind does not check separately.
      return new ItemMusicLibraryGenreCellBinding((LinearLayout) rootView, genreCover, genreTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
