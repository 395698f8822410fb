/*
 * Holds typed references to the views of the adjust_audio_bottom_sheet layout so callers can reach
 * them without looking each one up again. Both inflate overloads inflate that layout and hand its
 * root to bind. bind finds each required child by id and builds the instance through the private
 * constructor. bind can also be called directly on a view that is already inflated. After
 * construction the instance holds only these view references, and none of them ever changes.
 */
package com.fenriro.sdk.veui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenriro.sdk.core.ui.widget.CustomFrameLayout;
import com.fenriro.sdk.core.ui.widget.TrackCutView;
import com.fenriro.sdk.veui.R;

public final class AdjustAudioBottomSheetBinding implements ViewBinding {
  /**
   * Held privately and exposed through getRoot; the public background field points at this same
   * object, because bind passes the root for both.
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
  public final AppCompatTextView cutRangeText;

  @NonNull
  public final TextView saveButton;

  @NonNull
  public final LinearLayoutCompat timesContainer;

  @NonNull
  public final TrackCutView trackCutView;

  @NonNull
  public final AppCompatTextView trackLength;

  /**
   * Private, so bind is the only way to get an instance; every field has therefore either passed a
   * null check or is the root itself.
   */
  private AdjustAudioBottomSheetBinding(@NonNull CustomFrameLayout rootView,
      @NonNull CustomFrameLayout background, @NonNull TextView cancelButton,
      @NonNull ConstraintLayout container, @NonNull AppCompatTextView cutRangeText,
      @NonNull TextView saveButton, @NonNull LinearLayoutCompat timesContainer,
      @NonNull TrackCutView trackCutView, @NonNull AppCompatTextView trackLength) {
    this.rootView = rootView;
    this.background = background;
    this.cancelButton = cancelButton;
    this.container = container;
    this.cutRangeText = cutRangeText;
    this.saveButton = saveButton;
    this.timesContainer = timesContainer;
    this.trackCutView = trackCutView;
    this.trackLength = trackLength;
  }

  @Override
  @NonNull
  public CustomFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdjustAudioBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater builds no parent-specific layout params for the root, and the
    // root is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdjustAudioBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params suit it. Attachment is always false
    // here, so inflate returns the layout's own root rather than the parent, which is the view
    // bind expects.
    View root = inflater.inflate(R.layout.adjust_audio_bottom_sheet, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first missing child, checked in the order below; a root
   * that is not a CustomFrameLayout fails before any lookup, with ClassCastException from the
   * cast.
   */
  @NonNull
  public static AdjustAudioBottomSheetBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    CustomFrameLayout background = (CustomFrameLayout) rootView;

    int id;
    // A failed check breaks out of this labelled block past the return, so the throw is reached
    // with id still naming the missing view. For example, with cut_range_text absent, the
    // cancelButton and container lookups succeed and the message names R.id.cut_range_text; later
    // views are not checked.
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

      id = R.id.cut_range_text;
      AppCompatTextView cutRangeText = ViewBindings.findChildViewById(rootView, id);
      if (cutRangeText == null) {
        break missingId;
      }

      id = R.id.saveButton;
      TextView saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.times_container;
      LinearLayoutCompat timesContainer = ViewBindings.findChildViewById(rootView, id);
      if (timesContainer == null) {
        break missingId;
      }

      id = R.id.trackCutView;
      TrackCutView trackCutView = ViewBindings.findChildViewById(rootView, id);
      if (trackCutView == null) {
        break missingId;
      }

      id = R.id.track_length;
      AppCompatTextView trackLength = ViewBindings.findChildViewById(rootView, id);
      if (trackLength == null) {
        break missingId;
      }

      // Reached only once all seven lookups found a view.
      return new AdjustAudioBottomSheetBinding((CustomFrameLayout) rootView, background,
          cancelButton, container, cutRangeText, saveButton, timesContainer, trackCutView,
          trackLength);
    }
    // getResourceName turns the numeric id back into its package:type/name form so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
