package com.fenriro.android.sdk.ve.timeline.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fenriro.android.sdk.ve.timeline.R;
import com.fenriro.android.sdk.ve.timeline.music.widget.EqualizerEffectItemView;

/** Holds the views of R.layout.item_equalizer_effect. */
public final class ItemEqualizerEffectBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EqualizerEffectItemView equalizerItemEffectView;

  private ItemEqualizerEffectBinding(@NonNull FrameLayout rootView,
      @NonNull EqualizerEffectItemView equalizerItemEffectView) {
    this.rootView = rootView;
    this.equalizerItemEffectView = equalizerItemEffectView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEqualizerEffectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_equalizer_effect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEqualizerEffectBinding bind(@NonNull View rootView) {
    EqualizerEffectItemView view = rootView.findViewById(R.id.equalizerItemEffectView);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: "
          + rootView.getResources().getResourceName(R.id.equalizerItemEffectView));
    }
    return new ItemEqualizerEffectBinding((FrameLayout) rootView, view);
  }
}
