package com.fenriro.sdk.audiobrowser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.fenriro.sdk.audiobrowser.R;

/**
 * Binds R.layout.fragment_favorite_music_library.
 */
public final class FragmentFavoriteMusicLibraryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView favoritesRecycler;

  @NonNull
  public final TextView noFavoriteTracks;

  @NonNull
  public final ProgressBar progress;

  private FragmentFavoriteMusicLibraryBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView favoritesRecycler, @NonNull TextView noFavoriteTracks, @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.favoritesRecycler = favoritesRecycler;
    this.noFavoriteTracks = noFavoriteTracks;
    this.progress = progress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFavoriteMusicLibraryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFavoriteMusicLibraryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_favorite_music_library, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFavoriteMusicLibraryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.favoritesRecycler;
      RecyclerView favoritesRecycler = ViewBindings.findChildViewById(rootView, id);
      if (favoritesRecycler == null) {
        break missingId;
      }

      id = R.id.noFavoriteTracks;
      TextView noFavoriteTracks = ViewBindings.findChildViewById(rootView, id);
      if (noFavoriteTracks == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      return new FragmentFavoriteMusicLibraryBinding((FrameLayout) rootView, favoritesRecycler, noFavoriteTracks, progress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
