/*
 * Holds typed references to the duration text and bordered image inside the item_checkable_thumb
 * layout, which is rooted at a FrameLayout. The inflate overloads produce the root view and pass
 * it to bind. bind resolves both children by id before calling the private constructor, so it
 * either returns a holder with every field set or throws.
 */
package com.fenriro.sdk.veui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenriro.sdk.core.ui.widget.BorderedImageView;
import com.fenriro.sdk.veui.R;

public final class ItemCheckableThumbBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView thumbDurationView;

    @NonNull
    public final BorderedImageView thumbImageView;

    private ItemCheckableThumbBinding(@NonNull FrameLayout rootView,
            @NonNull TextView thumbDurationView, @NonNull BorderedImageView thumbImageView) {
        this.rootView = rootView;
        this.thumbDurationView = thumbDurationView;
        this.thumbImageView = thumbImageView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCheckableThumbBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemCheckableThumbBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attach off, inflate returns the layout's own root instead of parent, which is what
        // bind and getRoot need. Attaching is done afterwards with addView, and only when
        // attachToParent is true, which then requires a non-null parent.
        View root = inflater.inflate(R.layout.item_checkable_thumb, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemCheckableThumbBinding bind(@NonNull View rootView) {
        // Each missing view breaks out with its id for the error message.
        int id;
        missingId: {
            id = R.id.thumbDurationView;
            // Lookups run in the listed order and stop at the first miss, so only one missing id
            // is reported even if several are absent.
            TextView thumbDurationView = ViewBindings.findChildViewById(rootView, id);
            if (thumbDurationView == null) {
                break missingId;
            }

            id = R.id.thumbImageView;
            // findChildViewById casts to the declared type, so a view with this id but of another
            // class throws ClassCastException here instead of breaking out.
            BorderedImageView thumbImageView = ViewBindings.findChildViewById(rootView, id);
            if (thumbImageView == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a FrameLayout, matching the type getRoot
            // returns.
            return new ItemCheckableThumbBinding((FrameLayout) rootView, thumbDurationView,
                    thumbImageView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
