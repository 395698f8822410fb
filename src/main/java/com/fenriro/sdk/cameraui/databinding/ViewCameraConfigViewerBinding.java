/*
 * Binds the config viewer layout, a constraint root with a close control and a text view. inflate
 * creates the tree and bind collects the two children by id, while the root doubles as
 * cameraConfigViewerParentView. The first missing child stops bind with an exception carrying its
 * resource name, so a built binding has every field set.
 */
package com.fenriro.sdk.cameraui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.fenriro.sdk.cameraui.R;
import com.fenriro.sdk.core.ui.widget.TitledImageView;

/**
 * Binding for R.layout.view_camera_config_viewer: the camera's debug description and its close button.
 */
public final class ViewCameraConfigViewerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TitledImageView cameraConfigViewerCloseView;

  /**
   * Same object as the root returned by getRoot.
   */
  @NonNull
  public final ConstraintLayout cameraConfigViewerParentView;

  @NonNull
  public final TextView cameraConfigViewerText;

  private ViewCameraConfigViewerBinding(@NonNull ConstraintLayout rootView, @NonNull TitledImageView cameraConfigViewerCloseView, @NonNull ConstraintLayout cameraConfigViewerParentView, @NonNull TextView cameraConfigViewerText) {
    this.rootView = rootView;
    this.cameraConfigViewerCloseView = cameraConfigViewerCloseView;
    this.cameraConfigViewerParentView = cameraConfigViewerParentView;
    this.cameraConfigViewerText = cameraConfigViewerText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCameraConfigViewerBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCameraConfigViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_camera_config_viewer, parent, false);
    // Attaching is manual here because the inflate call above was told not to attach.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCameraConfigViewerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cameraConfigViewerCloseView;
      // findChildViewById searches the root's children, not the root itself.
      TitledImageView cameraConfigViewerCloseView = ViewBindings.findChildViewById(rootView, id);
      if (cameraConfigViewerCloseView == null) {
        break missingId;
      }

      // Cast only after the close view is found; a root that is not a ConstraintLayout throws
      // ClassCastException.
      ConstraintLayout cameraConfigViewerParentView = (ConstraintLayout) rootView;

      id = R.id.cameraConfigViewerText;
      TextView cameraConfigViewerText = ViewBindings.findChildViewById(rootView, id);
      if (cameraConfigViewerText == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as the parent view field.
      return new ViewCameraConfigViewerBinding((ConstraintLayout) rootView, cameraConfigViewerCloseView, cameraConfigViewerParentView, cameraConfigViewerText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
