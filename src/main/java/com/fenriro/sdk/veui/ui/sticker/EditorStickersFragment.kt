package com.fenriro.sdk.veui.ui.sticker

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.fenriro.sdk.veui.R
import com.fenriro.sdk.veui.ui.OnStickerEffectChangeHandler
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * The sticker picker, shown by the host when the editor asks for a sticker. Its result goes to
 * the editor screen, the [OnStickerEffectChangeHandler] among the activity's fragments; closing
 * the sheet without a sticker tells it [OnStickerEffectChangeHandler.onBottomSheetCanceled].
 */
class EditorStickersFragment : BottomSheetDialogFragment() {

    private val viewModel: EditorStickersViewModel by lazy(
        EditorStickersViewModelProvider(this, null, { this }, null, null)
    )

    private val stickerEffectChangeHandler: OnStickerEffectChangeHandler?
        get() = parentFragment as? OnStickerEffectChangeHandler
            ?: activity?.supportFragmentManager?.fragments
                ?.firstNotNullOfOrNull { it as? OnStickerEffectChangeHandler }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_editor_stickers, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a key there is nothing to search; this version holds no GIF service client, so
        // with a key the list stays empty too.
        view.findViewById<TextView>(R.id.editorStickersNoStickers)!!.setText(
            if (viewModel.isApiKeyMissing) R.string.stickers_no_key else R.string.stickers_empty_list
        )
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        stickerEffectChangeHandler?.onBottomSheetCanceled()
    }

    companion object {
        const val TAG = "EditorStickersFragment"

        fun newInstance() = EditorStickersFragment()
    }
}
