package com.fenriro.sdk.audiobrowser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.fenriro.sdk.audiobrowser.ui.musiclibrary.widget.MusicLibrarySearchView;
import com.fenriro.sdk.audiobrowser.R;

/**
 * Binds R.layout.fragment_music_library_search.
 */
public final class FragmentMusicLibrarySearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MusicLibrarySearchView searchView;

  @NonNull
  public final TextView noMatchesView;

  @NonNull
  public final ProgressBar searchProgress;

  @NonNull
  public final RecyclerView searchRecycler;

  private FragmentMusicLibrarySearchBinding(@NonNull LinearLayout rootView, @NonNull MusicLibrarySearchView searchView, @NonNull TextView noMatchesView, @NonNull ProgressBar searchProgress, @NonNull RecyclerView searchRecycler) {
    this.rootView = rootView;
    this.searchView = searchView;
    this.noMatchesView = noMatchesView;
    this.searchProgress = searchProgress;
    this.searchRecycler = searchRecycler;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMusicLibrarySearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMusicLibrarySearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_music_library_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMusicLibrarySearchBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.searchView;
      MusicLibrarySearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.noMatchesView;
      TextView noMatchesView = ViewBindings.findChildViewById(rootView, id);
      if (noMatchesView == null) {
        break missingId;
      }

      id = R.id.searchProgress;
      ProgressBar searchProgress = ViewBindings.findChildViewById(rootView, id);
      if (searchProgress == null) {
        break missingId;
      }

      id = R.id.searchRecycler;
      RecyclerView searchRecycler = ViewBindings.findChildViewById(rootView, id);
      if (searchRecycler == null) {
        break missingId;
      }

      return new FragmentMusicLibrarySearchBinding((LinearLayout) rootView, searchView, noMatchesView, searchProgress, searchRecycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
