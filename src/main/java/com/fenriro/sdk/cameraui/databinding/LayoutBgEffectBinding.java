/*
 * Binds the views of the layout_bg_effect layout to typed fields so callers reach them without
 * their own lookups. Callers either inflate the layout through one of the inflate methods, which
 * both end in bind, or pass an already inflated root to bind directly. bind looks up six required
 * children by ID and builds the binding from them and the root. The root itself fills both the
 * private root field and cameraOverlayEffectBgContainer.
 */
package com.fenriro.sdk.cameraui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenriro.sdk.cameraui.R;
import com.fenriro.sdk.core.ui.widget.ThrobberView;

public final class LayoutBgEffectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bgEffectEmptyTextView;

  @NonNull
  public final RecyclerView bgEffectGalleryListView;

  @NonNull
  public final TextView bgEffectGalleryPermissionBtn;

  @NonNull
  public final TextView bgEffectHintView;

  @NonNull
  public final ImageView bgEffectOpenGalleryBtn;

  @NonNull
  public final ThrobberView bgEffectTrobber;

  @NonNull
  public final ConstraintLayout cameraOverlayEffectBgContainer;

  /**
   * Private, so instances come only from bind, which has already found every argument in the view
   * tree.
   */
  private LayoutBgEffectBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView bgEffectEmptyTextView, @NonNull RecyclerView bgEffectGalleryListView,
      @NonNull TextView bgEffectGalleryPermissionBtn, @NonNull TextView bgEffectHintView,
      @NonNull ImageView bgEffectOpenGalleryBtn, @NonNull ThrobberView bgEffectTrobber,
      @NonNull ConstraintLayout cameraOverlayEffectBgContainer) {
    this.rootView = rootView;
    this.bgEffectEmptyTextView = bgEffectEmptyTextView;
    this.bgEffectGalleryListView = bgEffectGalleryListView;
    this.bgEffectGalleryPermissionBtn = bgEffectGalleryPermissionBtn;
    this.bgEffectHintView = bgEffectHintView;
    this.bgEffectOpenGalleryBtn = bgEffectOpenGalleryBtn;
    this.bgEffectTrobber = bgEffectTrobber;
    this.cameraOverlayEffectBgContainer = cameraOverlayEffectBgContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBgEffectBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBgEffectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. Passing parent still lets it build layout params
    // for the root, and attaching is done separately below.
    View root = inflater.inflate(R.layout.layout_bg_effect, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; with a null parent this call
      // throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBgEffectBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching. When a child is missing, break leaves this
    // block with id naming that child, and the code after the block reports it.
    missingId: {
      id = R.id.bgEffectEmptyTextView;
      TextView bgEffectEmptyTextView = ViewBindings.findChildViewById(rootView, id);
      if (bgEffectEmptyTextView == null) {
        break missingId;
      }

      id = R.id.bgEffectGalleryListView;
      RecyclerView bgEffectGalleryListView = ViewBindings.findChildViewById(rootView, id);
      if (bgEffectGalleryListView == null) {
        break missingId;
      }

      id = R.id.bgEffectGalleryPermissionBtn;
      TextView bgEffectGalleryPermissionBtn = ViewBindings.findChildViewById(rootView, id);
      if (bgEffectGalleryPermissionBtn == null) {
        break missingId;
      }

      id = R.id.bgEffectHintView;
      TextView bgEffectHintView = ViewBindings.findChildViewById(rootView, id);
      if (bgEffectHintView == null) {
        break missingId;
      }

      id = R.id.bgEffectOpenGalleryBtn;
      ImageView bgEffectOpenGalleryBtn = ViewBindings.findChildViewById(rootView, id);
      if (bgEffectOpenGalleryBtn == null) {
        break missingId;
      }

      id = R.id.bgEffectTrobber;
      ThrobberView bgEffectTrobber = ViewBindings.findChildViewById(rootView, id);
      if (bgEffectTrobber == null) {
        break missingId;
      }

      // The root is also the container field. The casts here throw ClassCastException if the root
      // is not a ConstraintLayout.
      ConstraintLayout cameraOverlayEffectBgContainer = (ConstraintLayout) rootView;

      return new LayoutBgEffectBinding((ConstraintLayout) rootView, bgEffectEmptyTextView,
          bgEffectGalleryListView, bgEffectGalleryPermissionBtn, bgEffectHintView,
          bgEffectOpenGalleryBtn, bgEffectTrobber, cameraOverlayEffectBgContainer);
    }
    // Reached only through a break. For example, if bgEffectHintView is absent, id holds
    // R.id.bgEffectHintView and the message carries its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
