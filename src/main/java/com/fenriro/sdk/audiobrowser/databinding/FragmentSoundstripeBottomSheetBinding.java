/*
 * Wraps the bottom sheet's inflated layout and its close icon, header, retry button and
 * no-connection group in final fields. Every path to an instance ends in bind. The inflate
 * overloads create the view tree and hand its root to bind, which looks up the four children by
 * id. bind then either returns a fully filled binding or throws, naming the first id it could not
 * find.
 */
package com.fenriro.sdk.audiobrowser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import com.fenriro.sdk.audiobrowser.R;

/**
 * Binds R.layout.fragment_soundstripe_bottom_sheet.
 */
public final class FragmentSoundstripeBottomSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView musicLibraryCloseView;

  @NonNull
  public final TextView musicLibraryHeader;

  @NonNull
  public final Button tryAgain;

  /**
   * A ConstraintLayout Group: changing its visibility changes the visibility of each view it
   * references, so one call can show or hide the whole no-connection block.
   */
  @NonNull
  public final Group noConnectionGroup;

  private FragmentSoundstripeBottomSheetBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView musicLibraryCloseView, @NonNull TextView musicLibraryHeader, @NonNull Button tryAgain, @NonNull Group noConnectionGroup) {
    this.rootView = rootView;
    this.musicLibraryCloseView = musicLibraryCloseView;
    this.musicLibraryHeader = musicLibraryHeader;
    this.tryAgain = tryAgain;
    this.noConnectionGroup = noConnectionGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSoundstripeBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSoundstripeBottomSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attach set to false keeps root as the inflated view, since true would return
    // parent, while parent still supplies its layout params. attachToParent true needs a non-null
    // parent because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_soundstripe_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSoundstripeBottomSheetBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it on the first missing view. For example,
    // with try_again absent, the close icon and header are found and the error names try_again.
    missingId: {
      id = R.id.musicLibraryCloseView;
      ImageView musicLibraryCloseView = ViewBindings.findChildViewById(rootView, id);
      if (musicLibraryCloseView == null) {
        break missingId;
      }

      id = R.id.musicLibraryHeader;
      TextView musicLibraryHeader = ViewBindings.findChildViewById(rootView, id);
      if (musicLibraryHeader == null) {
        break missingId;
      }

      id = R.id.try_again;
      Button tryAgain = ViewBindings.findChildViewById(rootView, id);
      if (tryAgain == null) {
        break missingId;
      }

      id = R.id.no_connection_group;
      Group noConnectionGroup = ViewBindings.findChildViewById(rootView, id);
      if (noConnectionGroup == null) {
        break missingId;
      }

      return new FragmentSoundstripeBottomSheetBinding((ConstraintLayout) rootView, musicLibraryCloseView, musicLibraryHeader, tryAgain, noConnectionGroup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
