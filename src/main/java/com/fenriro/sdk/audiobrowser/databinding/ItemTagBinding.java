/*
 * Gives typed access to the single text view, categoryName, of the item_tag layout, whose root is
 * a LinearLayoutCompat. inflate creates the layout and passes its root to bind, which finds
 * categoryName by id or throws.
 */
package com.fenriro.sdk.audiobrowser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenriro.sdk.audiobrowser.R;

public final class ItemTagBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatTextView categoryName;

  private ItemTagBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatTextView categoryName) {
    this.rootView = rootView;
    this.categoryName = categoryName;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTagBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTagBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent, if any, only lends layout params here; addView below attaches only when asked,
    // and then requires a non-null parent.
    View root = inflater.inflate(R.layout.item_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTagBinding bind(@NonNull View rootView) {
    // With only one required view there is no labelled block: a failed lookup throws at once,
    // naming categoryName through getResourceName.
    int id = R.id.categoryName;
    AppCompatTextView categoryName = ViewBindings.findChildViewById(rootView, id);
    if (categoryName == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast requires the root to be a LinearLayoutCompat.
    return new ItemTagBinding((LinearLayoutCompat) rootView, categoryName);
  }
}
