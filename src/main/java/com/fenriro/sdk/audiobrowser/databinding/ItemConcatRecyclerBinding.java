/*
 * Binding for a list cell whose FrameLayout root wraps one nested RecyclerView, its only bound
 * child. Both inflate overloads funnel into bind, which returns the binding or throws when
 * concat_recycler is absent.
 */
package com.fenriro.sdk.audiobrowser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.widget.FrameLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.fenriro.sdk.audiobrowser.R;

/**
 * Binds R.layout.item_concat_recycler.
 */
public final class ItemConcatRecyclerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView concatRecycler;

  private ItemConcatRecyclerBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView concatRecycler) {
    this.rootView = rootView;
    this.concatRecycler = concatRecycler;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemConcatRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the cell is created detached and without layout params
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemConcatRecyclerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Never attaches during inflation, so root is the cell itself; the caller's attachToParent is
    // honored on the next lines instead.
    View root = inflater.inflate(R.layout.item_concat_recycler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemConcatRecyclerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.concat_recycler;
      // There is only one lookup, so on failure the error can only name concat_recycler.
      RecyclerView concatRecycler = ViewBindings.findChildViewById(rootView, id);
      if (concatRecycler == null) {
        break missingId;
      }

      // The root must be a FrameLayout; the cast throws ClassCastException for any other root.
      return new ItemConcatRecyclerBinding((FrameLayout) rootView, concatRecycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
