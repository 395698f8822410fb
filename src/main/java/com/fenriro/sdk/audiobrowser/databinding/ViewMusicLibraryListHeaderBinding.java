/*
 * Binds the view_music_library_list_header layout, a LinearLayoutCompat that holds a header text
 * view and a view-all text view. inflate creates the layout and passes its root to bind. bind
 * exposes the root itself as header and looks up the two text views by id, throwing on the first
 * one missing.
 */
package com.fenriro.sdk.audiobrowser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenriro.sdk.audiobrowser.R;

public final class ViewMusicLibraryListHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * Same object as rootView; bind fills both fields from the one root.
   */
  @NonNull
  public final LinearLayoutCompat header;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final TextView viewAllButton;

  private ViewMusicLibraryListHeaderBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull LinearLayoutCompat header, @NonNull TextView headerText,
      @NonNull TextView viewAllButton) {
    this.rootView = rootView;
    this.header = header;
    this.headerText = headerText;
    this.viewAllButton = viewAllButton;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMusicLibraryListHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMusicLibraryListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the layout root is returned; when attachToParent is true,
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.view_music_library_list_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMusicLibraryListHeaderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // header is the root itself, taken by cast rather than by id lookup. A root of any other
      // type throws ClassCastException here, before either text view is checked.
      LinearLayoutCompat header = (LinearLayoutCompat) rootView;

      id = R.id.headerText;
      TextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.viewAllButton;
      TextView viewAllButton = ViewBindings.findChildViewById(rootView, id);
      if (viewAllButton == null) {
        break missingId;
      }

      return new ViewMusicLibraryListHeaderBinding((LinearLayoutCompat) rootView, header, headerText,
          viewAllButton);
    }
    // id holds headerText or viewAllButton, whichever failed first; header can never be the one
    // reported missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
