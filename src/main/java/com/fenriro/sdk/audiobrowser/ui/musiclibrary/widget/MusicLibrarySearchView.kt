package com.fenriro.sdk.audiobrowser.ui.musiclibrary.widget

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import com.fenriro.sdk.audiobrowser.R

/**
 * The search field of the music screens: the query, a button that clears it and one that cancels
 * the search. The text listener hears the query once typing has paused.
 */
class MusicLibrarySearchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    val editText: EditText = EditText(context).apply {
        id = R.id.editorSearchTextView
        isSingleLine = true
    }
    private val deleteButton = ImageView(context).apply {
        id = R.id.searchDeleteButton
        setImageResource(R.drawable.ic_music_library_close)
        isVisible = false
    }
    private val cancelButton = TextView(context).apply {
        id = R.id.editorSearchCancelButton
        setText(R.string.music_library_search_cancel)
        isVisible = false
    }
    private val handler = Handler(Looper.getMainLooper())

    val text: String
        get() = editText.text.toString()

    init {
        addView(editText, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(deleteButton)
        addView(cancelButton)
        deleteButton.setOnClickListener { editText.text.clear() }
    }

    fun setHint(hint: String) {
        editText.hint = hint
    }

    /** [listener] hears the query [delayMs] after the last change of the text. */
    fun setTextListener(delayMs: Long, listener: (String) -> Unit) {
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                deleteButton.isVisible = !s.isNullOrEmpty()
                handler.removeCallbacksAndMessages(null)
                val query = s.toString()
                handler.postDelayed({ listener(query) }, delayMs)
            }
        })
    }

    fun setCancelButtonVisibility(visible: Boolean) {
        cancelButton.isVisible = visible
    }

    fun setCancelButtonClickListener(listener: (View) -> Unit) {
        cancelButton.setOnClickListener(listener)
    }

    /** [listener] runs after the query is cleared by the delete button. */
    fun setDeleteButtonClickListener(listener: (View) -> Unit) {
        deleteButton.setOnClickListener {
            editText.text.clear()
            listener(it)
        }
    }
}
