/*
 * Gives typed access to the views of the edit_volume_bottom_sheet layout. The layout's root is a
 * CustomFrameLayout that also serves as the background field. Either inflate overload inflates the
 * layout and passes the root to bind. bind looks up the seven child views in a fixed order and
 * either returns a fully populated instance or throws on the first one that is absent.
 */
package com.fenriro.sdk.veui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenriro.sdk.core.ui.widget.CustomFrameLayout;
import com.fenriro.sdk.veui.R;

public final class EditVolumeBottomSheetBinding implements ViewBinding {
  /**
   * The same object as background, since bind casts the root once and passes it for both.
   */
  @NonNull
  private final CustomFrameLayout rootView;

  @NonNull
  public final CustomFrameLayout background;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView saveButton;

  @NonNull
  public final ImageView volumeIcon;

  @NonNull
  public final AppCompatSeekBar volumeSeekbar;

  @NonNull
  public final TextView volumeTV;

  @NonNull
  public final TextView volumeValueTV;

  /**
   * Only bind calls this, after every lookup has returned a view, so no field can be null.
   */
  private EditVolumeBottomSheetBinding(@NonNull CustomFrameLayout rootView,
      @NonNull CustomFrameLayout background, @NonNull TextView cancelButton,
      @NonNull ConstraintLayout container, @NonNull TextView saveButton,
      @NonNull ImageView volumeIcon, @NonNull AppCompatSeekBar volumeSeekbar,
      @NonNull TextView volumeTV, @NonNull TextView volumeValueTV) {
    this.rootView = rootView;
    this.background = background;
    this.cancelButton = cancelButton;
    this.container = container;
    this.saveButton = saveButton;
    this.volumeIcon = volumeIcon;
    this.volumeSeekbar = volumeSeekbar;
    this.volumeTV = volumeTV;
    this.volumeValueTV = volumeValueTV;
  }

  @Override
  @NonNull
  public CustomFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditVolumeBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form that leaves the new root without a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditVolumeBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so the inflater returns the inflated root itself; attaching
    // is done separately below when requested.
    View root = inflater.inflate(R.layout.edit_volume_bottom_sheet, parent, false);
    // Needs a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose layout carries these ids, inflated or not; the root must be a
   * CustomFrameLayout or the cast throws ClassCastException.
   */
  @NonNull
  public static EditVolumeBottomSheetBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    CustomFrameLayout background = (CustomFrameLayout) rootView;

    int id;
    // Breaking out skips the return and lands on the throw with id set to the last id tried. For
    // example, if volumeSeekbar is missing, cancelButton through volumeIcon are found first and
    // the error names R.id.volumeSeekbar, while volumeTV and volumeValueTV are never looked up.
    missingId: {
      id = R.id.cancelButton;
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.saveButton;
      TextView saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.volumeIcon;
      ImageView volumeIcon = ViewBindings.findChildViewById(rootView, id);
      if (volumeIcon == null) {
        break missingId;
      }

      id = R.id.volumeSeekbar;
      AppCompatSeekBar volumeSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (volumeSeekbar == null) {
        break missingId;
      }

      id = R.id.volumeTV;
      TextView volumeTV = ViewBindings.findChildViewById(rootView, id);
      if (volumeTV == null) {
        break missingId;
      }

      id = R.id.volumeValueTV;
      TextView volumeValueTV = ViewBindings.findChildViewById(rootView, id);
      if (volumeValueTV == null) {
        break missingId;
      }

      // The root is cast again here for the private field; it is the same object as background.
      return new EditVolumeBottomSheetBinding((CustomFrameLayout) rootView, background, cancelButton,
          container, saveButton, volumeIcon, volumeSeekbar, volumeTV, volumeValueTV);
    }
    // Converts the id to its resource name, so the failure reports which layout entry is absent
    // rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
