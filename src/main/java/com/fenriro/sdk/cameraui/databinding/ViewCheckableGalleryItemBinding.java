/*
 * Binds the checkable gallery item layout: a frame root with a duration text and a thumbnail
 * image. bind finds the two children in a fixed order and throws on the first one absent, so
 * callers of inflate get either a complete binding or an exception.
 */
package com.fenriro.sdk.cameraui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.fenriro.sdk.cameraui.R;

/**
 * Binding for R.layout.view_checkable_gallery_item: a gallery thumbnail with a video's duration.
 */
public final class ViewCheckableGalleryItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Text view for the duration, looked up first in bind.
   */
  @NonNull
  public final TextView durationView;

  @NonNull
  public final ImageView thumbImageView;

  private ViewCheckableGalleryItemBinding(@NonNull FrameLayout rootView, @NonNull TextView durationView, @NonNull ImageView thumbImageView) {
    this.rootView = rootView;
    this.durationView = durationView;
    this.thumbImageView = thumbImageView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCheckableGalleryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCheckableGalleryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Root layout params come from parent when one is given, even with attachToParent false.
    View root = inflater.inflate(R.layout.view_checkable_gallery_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCheckableGalleryItemBinding bind(@NonNull View rootView) {
    int id;
    // Every break leaves id set to the lookup that failed, which the code after the block reports.
    missingId: {
      id = R.id.durationView;
      TextView durationView = ViewBindings.findChildViewById(rootView, id);
      if (durationView == null) {
        break missingId;
      }

      id = R.id.thumbImageView;
      ImageView thumbImageView = ViewBindings.findChildViewById(rootView, id);
      if (thumbImageView == null) {
        break missingId;
      }

      // The root is cast to FrameLayout here; another root type throws ClassCastException.
      return new ViewCheckableGalleryItemBinding((FrameLayout) rootView, durationView, thumbImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
