/*
 * Builds a drop-down PopupWindow from two text-and-icon entries stacked on a white background. The
 * caller shows the window itself. Each entry closes the window before it runs its own action.
 */
package com.fenriro.sdk.veui.ui.editing

import android.content.res.Resources
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.fenriro.sdk.veui.databinding.MenuItemLayoutBinding

/**
 * A two-entry menu (text and icon each) shown as a drop-down: pressing an entry closes the menu
 * and runs its action.
 */
internal fun createBasePopupWindow(
    resources: Resources,
    inflater: LayoutInflater,
    @StringRes firstText: Int,
    @DrawableRes firstIcon: Int,
    @StringRes secondText: Int,
    @DrawableRes secondIcon: Int,
    firstAction: () -> Unit,
    secondAction: () -> Unit
): PopupWindow {
    val content = LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL }
    // The last argument makes the popup focusable, so it takes key events, including back, while
    // it is shown.
    val popup = PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
    popup.setBackgroundDrawable(ColorDrawable(resources.getColor(android.R.color.white, null)))
    listOf(Triple(firstText, firstIcon, firstAction), Triple(secondText, secondIcon, secondAction)).forEach { (text, icon, action) ->
        val item = MenuItemLayoutBinding.inflate(inflater, content, false)
        item.text.setText(text)
        item.image.setImageResource(icon)
        item.root.setOnClickListener {
            // The menu closes before the action runs, so the action runs with no menu left on
            // screen.
            popup.dismiss()
            action()
        }
        content.addView(item.root)
    }
    return popup
}
