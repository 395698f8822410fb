/*
 * Binds the gallery thumbnail item's layout: a frame root holding a throbber and a checkable
 * thumbnail view. The inflate overloads create the tree and defer to bind, which looks both
 * children up in order and either builds the binding or throws, naming the first id it could not
 * find.
 */
package com.fenriro.sdk.cameraui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.fenriro.sdk.cameraui.R;
import com.fenriro.sdk.cameraui.ui.widget.CheckableGalleryItemView;
import com.fenriro.sdk.core.ui.widget.ThrobberView;

/**
 * Binding for R.layout.item_simple_gallery_thumb: a background's thumbnail and its loading indicator.
 */
public final class ItemSimpleGalleryThumbBinding implements ViewBinding {
  /**
   * Returned by getRoot; kept private so the frame is reached only through that method.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ThrobberView checkableThumbTrobber;

  @NonNull
  public final CheckableGalleryItemView checkableThumbView;

  private ItemSimpleGalleryThumbBinding(@NonNull FrameLayout rootView, @NonNull ThrobberView checkableThumbTrobber, @NonNull CheckableGalleryItemView checkableThumbView) {
    this.rootView = rootView;
    this.checkableThumbTrobber = checkableThumbTrobber;
    this.checkableThumbView = checkableThumbView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSimpleGalleryThumbBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSimpleGalleryThumbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so a parent's layout params still apply before any manual
    // addView.
    View root = inflater.inflate(R.layout.item_simple_gallery_thumb, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSimpleGalleryThumbBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Looked up first, so when both are missing the exception names checkableThumbTrobber.
      id = R.id.checkableThumbTrobber;
      ThrobberView checkableThumbTrobber = ViewBindings.findChildViewById(rootView, id);
      if (checkableThumbTrobber == null) {
        break missingId;
      }

      id = R.id.checkableThumbView;
      CheckableGalleryItemView checkableThumbView = ViewBindings.findChildViewById(rootView, id);
      if (checkableThumbView == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after both lookups succeed.
      return new ItemSimpleGalleryThumbBinding((FrameLayout) rootView, checkableThumbTrobber, checkableThumbView);
    }
    // getResourceName turns the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
