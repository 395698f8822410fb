/*
 * Wraps the item_editor_text_teypeface layout, whose root is a FrameLayout, and exposes its single
 * TextView. inflate builds the views, adds the root to the parent only when asked, and hands the
 * root to bind. bind finds the TextView by id and fails at once, naming the resource, when it is
 * absent, so every instance holds a non-null view.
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

import com.fenriro.sdk.veui.R;

/**
 * Holds the typeface name of R.layout.item_editor_text_teypeface. Only bind constructs it, after the
 * name is found.
 */
public final class ItemEditorTextTeypefaceBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView textView;

    private ItemEditorTextTeypefaceBinding(@NonNull FrameLayout rootView, @NonNull TextView textView) {
        this.rootView = rootView;
        this.textView = textView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemEditorTextTeypefaceBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach set to false gives the root layout params from parent while
        // returning the item's own root rather than the parent.
        View root = inflater.inflate(R.layout.item_editor_text_teypeface, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemEditorTextTeypefaceBinding bind(@NonNull View rootView) {
        int id = R.id.textView;
        TextView textView = ViewBindings.findChildViewById(rootView, id);
        if (textView == null) {
            // The resource name is looked up only to make the failure message readable.
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The cast expects the layout's root to be a FrameLayout; any other root type throws
        // ClassCastException.
        return new ItemEditorTextTeypefaceBinding((FrameLayout) rootView, textView);
    }
}
