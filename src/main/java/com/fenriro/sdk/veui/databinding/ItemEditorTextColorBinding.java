/*
 * Wraps the item_editor_text_color layout, whose root is a FrameLayout, and exposes its colour
 * swatch. inflate builds the views, adds the root to the parent only when asked, and hands the
 * root to bind. bind finds the swatch by id and fails at once, naming the resource, when the
 * swatch is absent, so every instance holds a non-null swatch.
 */
package com.fenriro.sdk.veui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenriro.sdk.veui.R;
import com.fenriro.sdk.veui.ui.widget.ColorView;

/**
 * Holds the colour swatch of R.layout.item_editor_text_color. Only bind constructs it, after the
 * swatch is found.
 */
public final class ItemEditorTextColorBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ColorView colorView;

    private ItemEditorTextColorBinding(@NonNull FrameLayout rootView, @NonNull ColorView colorView) {
        this.rootView = rootView;
        this.colorView = colorView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemEditorTextColorBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach set to false gives the root layout params from parent while
        // returning the item's own root rather than the parent.
        View root = inflater.inflate(R.layout.item_editor_text_color, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemEditorTextColorBinding bind(@NonNull View rootView) {
        int id = R.id.colorView;
        ColorView colorView = ViewBindings.findChildViewById(rootView, id);
        if (colorView == null) {
            // The resource name is looked up only to make the failure message readable.
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The cast expects the layout's root to be a FrameLayout; any other root type throws
        // ClassCastException.
        return new ItemEditorTextColorBinding((FrameLayout) rootView, colorView);
    }
}
