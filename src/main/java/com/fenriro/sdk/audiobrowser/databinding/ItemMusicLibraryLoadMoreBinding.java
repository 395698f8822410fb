/*
 * Binding for a load-more cell: a FrameLayout root with a loadMore text and a Material
 * CircularProgressIndicator. The inflate overloads create the view and pass its root to bind. bind
 * resolves the text before the indicator and either returns the binding or throws for the first id
 * it cannot find.
 */
package com.fenriro.sdk.audiobrowser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.fenriro.sdk.audiobrowser.R;

/**
 * Binds R.layout.item_music_library_load_more.
 */
public final class ItemMusicLibraryLoadMoreBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView loadMore;

  /**
   * Material Components' circular indicator rather than the platform ProgressBar; the layout must
   * declare this class for bind's typed lookup to succeed.
   */
  @NonNull
  public final CircularProgressIndicator progressBar;

  private ItemMusicLibraryLoadMoreBinding(@NonNull FrameLayout rootView, @NonNull TextView loadMore, @NonNull CircularProgressIndicator progressBar) {
    this.rootView = rootView;
    this.loadMore = loadMore;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMusicLibraryLoadMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMusicLibraryLoadMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_music_library_load_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMusicLibraryLoadMoreBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.loadMore;
      TextView loadMore = ViewBindings.findChildViewById(rootView, id);
      if (loadMore == null) {
        break missingId;
      }

      id = R.id.progressBar;
      // If loadMore was found but this id is missing, the break leaves id on progressBar and the
      // message names it.
      CircularProgressIndicator progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The cast accepts only a FrameLayout root.
      return new ItemMusicLibraryLoadMoreBinding((FrameLayout) rootView, loadMore, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
