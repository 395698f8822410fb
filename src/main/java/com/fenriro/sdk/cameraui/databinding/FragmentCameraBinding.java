/*
 * Ties the camera fragment's layout to typed fields: inflate builds the view tree, and bind finds
 * each required child by id and hands them to the private constructor. bind is the only path to an
 * instance, so every field is non-null once one exists, and a missing child ends in an exception
 * naming its id.
 */
package com.fenriro.sdk.cameraui.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.fenriro.sdk.cameraui.R;
import com.fenriro.sdk.cameraui.ui.widget.CameraOverlayView;
import com.fenriro.sdk.cameraui.ui.widget.CameraWaitView;

/**
 * Binding for R.layout.fragment_camera: the preview surface, the overlay and the wait dialog over it.
 */
public final class FragmentCameraBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The root itself under another name, not a separate child.
   */
  @NonNull
  public final ConstraintLayout cameraParentView;

  @NonNull
  public final CameraOverlayView cameraOverlayView;

  @NonNull
  public final CameraWaitView cameraWaitDialog;

  @NonNull
  public final SurfaceView surfaceView;

  private FragmentCameraBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout cameraParentView, @NonNull CameraOverlayView cameraOverlayView, @NonNull CameraWaitView cameraWaitDialog, @NonNull SurfaceView surfaceView) {
    this.rootView = rootView;
    this.cameraParentView = cameraParentView;
    this.cameraOverlayView = cameraOverlayView;
    this.cameraWaitDialog = cameraWaitDialog;
    this.surfaceView = surfaceView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCameraBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater only uses parent for layout params; attaching is done next, by
    // hand, when asked.
    View root = inflater.inflate(R.layout.fragment_camera, parent, false);
    // attachToParent true needs a non-null parent, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCameraBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets each failed lookup break out with id holding the first missing
    // view's id.
    missingId: {
      // The root is cast, not looked up; a layout whose root is not a ConstraintLayout throws
      // ClassCastException here.
      ConstraintLayout cameraParentView = (ConstraintLayout) rootView;

      id = R.id.cameraOverlayView;
      CameraOverlayView cameraOverlayView = ViewBindings.findChildViewById(rootView, id);
      if (cameraOverlayView == null) {
        break missingId;
      }

      id = R.id.cameraWaitDialog;
      CameraWaitView cameraWaitDialog = ViewBindings.findChildViewById(rootView, id);
      if (cameraWaitDialog == null) {
        break missingId;
      }

      id = R.id.surfaceView;
      SurfaceView surfaceView = ViewBindings.findChildViewById(rootView, id);
      if (surfaceView == null) {
        break missingId;
      }

      return new FragmentCameraBinding((ConstraintLayout) rootView, cameraParentView, cameraOverlayView, cameraWaitDialog, surfaceView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
