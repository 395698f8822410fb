/*
 * Binding for a collection cell: a LinearLayout root with a cover image and a name text. Instances
 * are made only in bind, reached directly or through inflate. bind returns only after finding both
 * views; otherwise it throws with the resource name of the first missing one.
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
 * Binds R.layout.item_music_library_collection_cell.
 */
public final class ItemMusicLibraryCollectionCellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView collectionCover;

  @NonNull
  public final TextView collectionName;

  private ItemMusicLibraryCollectionCellBinding(@NonNull LinearLayout rootView, @NonNull ImageView collectionCover, @NonNull TextView collectionName) {
    this.rootView = rootView;
    this.collectionCover = collectionCover;
    this.collectionName = collectionName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMusicLibraryCollectionCellBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating without a container; the cell gets no layout params from a parent and
    // is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMusicLibraryCollectionCellBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_music_library_collection_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMusicLibraryCollectionCellBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.collectionCover;
      // Looks among the root's descendants. The result is typed as ImageView by this declaration,
      // so a different view class under this id fails with ClassCastException.
      ImageView collectionCover = ViewBindings.findChildViewById(rootView, id);
      if (collectionCover == null) {
        break missingId;
      }

      id = R.id.collectionName;
      TextView collectionName = ViewBindings.findChildViewById(rootView, id);
      if (collectionName == null) {
        break missingId;
      }

      return new ItemMusicLibraryCollectionCellBinding((LinearLayout) rootView, collectionCover, collectionName);
    }
    // For example, when only collectionName is missing, id was last set to R.id.collectionName, so
    // that is the name reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
