/*
 * Binding for the popular screen, pairing a FrameLayout root with the featured recycler and a
 * progress bar. Callers either inflate, which builds the tree and forwards its root, or call bind
 * on a view they already have. bind checks the recycler first, then progress, and throws on the
 * first one absent.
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
 * Binds R.layout.fragment_soundstripe_popular.
 */
public final class FragmentSoundstripePopularBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView featuredRecycler;

  @NonNull
  public final ProgressBar progress;

  private FragmentSoundstripePopularBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView featuredRecycler, @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.featuredRecycler = featuredRecycler;
    this.progress = progress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSoundstripePopularBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have no container to apply to, so the root is
    // created without layout params and left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSoundstripePopularBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_soundstripe_popular, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSoundstripePopularBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.featuredRecycler;
      RecyclerView featuredRecycler = ViewBindings.findChildViewById(rootView, id);
      if (featuredRecycler == null) {
        break missingId;
      }

      // Checked after featuredRecycler, so if both are missing the error names featuredRecycler.
      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      return new FragmentSoundstripePopularBinding((FrameLayout) rootView, featuredRecycler, progress);
    }
    // Reached only through a break, when id still holds the last id tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
