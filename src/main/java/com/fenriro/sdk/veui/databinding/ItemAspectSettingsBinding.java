/*
 * Wraps the item_aspect_settings layout in a holder whose final fields give typed access to its
 * description text, bordered image and root LinearLayout. Both inflate overloads end in bind,
 * which resolves each child by id and then calls the private constructor. A returned holder
 * therefore has every field set, and a missing child makes bind throw instead.
 */
package com.fenriro.sdk.veui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenriro.sdk.core.ui.widget.BorderedImageView;
import com.fenriro.sdk.veui.R;

public final class ItemAspectSettingsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView aspectSettingsDescription;

    @NonNull
    public final BorderedImageView aspectSettingsImage;

    @NonNull
    public final LinearLayout aspectSettingsParent;

    private ItemAspectSettingsBinding(@NonNull LinearLayout rootView,
            @NonNull TextView aspectSettingsDescription,
            @NonNull BorderedImageView aspectSettingsImage,
            @NonNull LinearLayout aspectSettingsParent) {
        this.rootView = rootView;
        this.aspectSettingsDescription = aspectSettingsDescription;
        this.aspectSettingsImage = aspectSettingsImage;
        this.aspectSettingsParent = aspectSettingsParent;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemAspectSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent leaves the inflated root detached and without layout params taken from a
        // parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemAspectSettingsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach off keeps the layout's own root as the return value, which bind
        // needs. A given parent only supplies layout params here, and attachToParent true requires
        // a non-null parent because addView is called on it.
        View root = inflater.inflate(R.layout.item_aspect_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemAspectSettingsBinding bind(@NonNull View rootView) {
        // Each missing view breaks out with its id for the error message.
        int id;
        missingId: {
            id = R.id.aspectSettingsDescription;
            TextView aspectSettingsDescription = ViewBindings.findChildViewById(rootView, id);
            if (aspectSettingsDescription == null) {
                break missingId;
            }

            id = R.id.aspectSettingsImage;
            BorderedImageView aspectSettingsImage = ViewBindings.findChildViewById(rootView, id);
            if (aspectSettingsImage == null) {
                break missingId;
            }

            // The root itself is this view, so it is not looked up. The field is the same object
            // getRoot() returns, and the cast throws ClassCastException if the root is not a
            // LinearLayout.
            LinearLayout aspectSettingsParent = (LinearLayout) rootView;

            return new ItemAspectSettingsBinding((LinearLayout) rootView,
                    aspectSettingsDescription, aspectSettingsImage, aspectSettingsParent);
        }
        // Reached only through a break, with id holding the first id that was not found;
        // getResourceName expands it to its full package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
