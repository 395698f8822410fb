/*
 * Holds the main picker screen's search button, recycler and progress bar, found in a layout whose
 * root is a LinearLayout. The one-argument inflate delegates with no parent, and the
 * three-argument one inflates and may attach. Both pass the root to bind, the single place where
 * instances are built.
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
import android.widget.ProgressBar;
import androidx.recyclerview.widget.RecyclerView;
import com.fenriro.sdk.audiobrowser.R;

/**
 * Binds R.layout.fragment_soundstripe_main.
 */
public final class FragmentSoundstripeMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView searchButton;

  @NonNull
  public final RecyclerView mainRecycler;

  @NonNull
  public final ProgressBar progress;

  /**
   * Private, so each instance comes from bind and every field has passed its null check.
   */
  private FragmentSoundstripeMainBinding(@NonNull LinearLayout rootView, @NonNull ImageView searchButton, @NonNull RecyclerView mainRecycler, @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.searchButton = searchButton;
    this.mainRecycler = mainRecycler;
    this.progress = progress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSoundstripeMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSoundstripeMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_soundstripe_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSoundstripeMainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.searchButton;
      ImageView searchButton = ViewBindings.findChildViewById(rootView, id);
      if (searchButton == null) {
        break missingId;
      }

      id = R.id.mainRecycler;
      // The lookup is typed by the variable it is assigned to, so a view with this id but another
      // class fails here with ClassCastException, not with the missing-id error.
      RecyclerView mainRecycler = ViewBindings.findChildViewById(rootView, id);
      if (mainRecycler == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      return new FragmentSoundstripeMainBinding((LinearLayout) rootView, searchButton, mainRecycler, progress);
    }
    // getResourceName gives the id's package:type/name form, so the message reads like
    // ...:id/progress instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
