/*
 * Binding for the playlists screen: a FrameLayout root holding the categories recycler and a
 * progress bar. Construction runs only through bind, which the inflate overloads call after
 * creating the view, so a binding never exists with a missing child.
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
import android.widget.ProgressBar;
import androidx.recyclerview.widget.RecyclerView;
import com.fenriro.sdk.audiobrowser.R;

/**
 * Binds R.layout.fragment_soundstripe_playlists.
 */
public final class FragmentSoundstripePlaylistsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView categoriesRecycler;

  @NonNull
  public final ProgressBar progress;

  private FragmentSoundstripePlaylistsBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView categoriesRecycler, @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.categoriesRecycler = categoriesRecycler;
    this.progress = progress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSoundstripePlaylistsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSoundstripePlaylistsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_soundstripe_playlists, parent, false);
    // Attachment is done here rather than by inflate, so the value handed to bind is always the
    // inflated root and never parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSoundstripePlaylistsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.categoriesRecycler;
      // The search covers the root's descendants but not the root itself, and if an id repeats it
      // returns the first match in child order.
      RecyclerView categoriesRecycler = ViewBindings.findChildViewById(rootView, id);
      if (categoriesRecycler == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // Casting to FrameLayout ties bind to this layout's root type; a root of any other class
      // throws ClassCastException before a binding is made.
      return new FragmentSoundstripePlaylistsBinding((FrameLayout) rootView, categoriesRecycler, progress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
