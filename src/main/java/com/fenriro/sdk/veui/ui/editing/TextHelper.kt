/*
 * Builds and restyles the text and caption overlays of a video editor and keeps the editor's
 * current text style in LiveData for the UI. Caption effects are made from CaptionsData or
 * restyled from a CaptionsStyle, drawn into bitmaps and handed to TimelineEffectsHelper. Free text
 * is read from an AutoSizeEditText and drawn at four times its on-screen size, then added as a new
 * effect or merged into previousTextEffect. The select and change methods update shared fields and
 * checked lists, and each one rebuilds currentEditorTextViewState from them. initLists must run
 * first, because building the bitmap for free text needs that state to be set.
 */
package com.fenriro.sdk.veui.ui.editing

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Paint
import android.graphics.Typeface
import android.os.ParcelUuid
import android.text.Layout
import android.text.TextPaint
import android.util.Size
import android.widget.EditText
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.fenriro.sdk.core.data.CheckableData
import com.fenriro.sdk.core.ext.extractTextLink
import com.fenriro.sdk.core.render.TextRenderManager
import com.fenriro.sdk.core.render.text.TextStyles
import com.fenriro.sdk.core.ui.TextOnVideoAlignment
import com.fenriro.sdk.core.ui.TextStyleType
import com.fenriro.sdk.core.ui.widget.AutoSizeEditText
import com.fenriro.sdk.core.utils.multipleTextAsBitmap
import com.fenriro.sdk.veui.captions.CaptionsData
import com.fenriro.sdk.veui.data.EditorConfig
import com.fenriro.sdk.veui.domain.ObjectEffectCoordinatesParams
import com.fenriro.sdk.veui.domain.getCenterEffectCoordinatesParams
import com.fenriro.sdk.veui.domain.effects.ObjectEffect
import com.fenriro.sdk.veui.domain.effects.isCaptionEffect
import com.fenriro.sdk.veui.domain.effects.TimedEffect
import com.fenriro.sdk.veui.domain.textonvideo.TextOnVideoAppearanceParams
import com.fenriro.sdk.veui.domain.textonvideo.TextOnVideoTypeface
import com.fenriro.sdk.veui.ext.toTextSegments
import com.fenriro.sdk.veui.ui.TextOnVideoColorProvider
import com.fenriro.sdk.veui.ui.TextOnVideoTypefaceProvider
import com.fenriro.sdk.veui.ui.captions.data.CaptionsStyle

internal class TextHelper(
    private val context: Context,
    private val timelineEffectsHelper: TimelineEffectsHelper,
    private val textOnVideoColorProvider: TextOnVideoColorProvider,
    private val typefaceProvider: TextOnVideoTypefaceProvider,
    private val editorConfig: EditorConfig,
    private val colorProvider: TextOnVideoColorProvider,
    private val textStyles: TextStyles,
    private val textRenderManager: TextRenderManager,
) {

    companion object {
        /**
         * Font size in pixels for caption bitmaps drawn without a text style; free text takes its
         * size from the edit field instead.
         */
        private const val DEFAULT_TEXT_SIZE = 80f
    }

    /**
     * Set from outside this class: when null, addOrUpdateTextEffect adds a new effect; otherwise
     * it updates or deletes this effect.
     */
    var previousTextEffect: ObjectEffect.TextEffect? = null

    private val _textColorsList = MutableLiveData<List<CheckableData<Int>>>()
    val textColorList: LiveData<List<CheckableData<Int>>> = _textColorsList
    private val _textTypefacesList = MutableLiveData<List<CheckableData<TextOnVideoTypeface>>>()
    val textTypefacesList: LiveData<List<CheckableData<TextOnVideoTypeface>>> = _textTypefacesList

    private val _currentEditorTextViewState = MutableLiveData<EditorTextViewStyle>()
    val currentEditorTextViewState: LiveData<EditorTextViewStyle> = _currentEditorTextViewState

    /**
     * Font list captured once from the provider; caption lookups by name use it, and fonts.first
     * throws if no font has the requested name.
     */
    private val fonts = typefaceProvider.textOnVideoTypefaceResources
    /**
     * These three fields, together with the checked entries in the two lists, are what
     * postCurrentEditorTextViewState combines into the published style.
     */
    private var isFillTextBackground = false
    private var textAlign = TextOnVideoAlignment.DEFAULT
    /**
     * Written by getResultBitmap as the ratio of the requested size to the capped paint size, then
     * read by addOrUpdateTextEffect when it creates a new effect.
     */
    private var textScale: Float = 1f

    /**
     * Sets the current value again so that LiveData sends it to observers once more, even though
     * nothing changed.
     */
    fun updateCurrentEditorTextViewState() {
        _currentEditorTextViewState.value = _currentEditorTextViewState.value
    }

    /**
     * Restyles every caption with one style, then replaces them all in a single helper call
     * instead of updating them one at a time.
     */
    fun updateAllCaptionEffects(captionEffects: List<ObjectEffect.TextEffect>, captionsStyle: CaptionsStyle) {
        val newCaptionEffects =  captionEffects.map { captionEffect ->
            createNewCaptionsEffect(captionEffect, captionsStyle)
        }
        timelineEffectsHelper.updateAllCaptionsEffects(newCaptionEffects)
    }

    fun updateCaptionEffect(captionEffect: ObjectEffect.TextEffect, captionsStyle: CaptionsStyle) {
        timelineEffectsHelper.updateEffect(createNewCaptionsEffect(captionEffect, captionsStyle))
    }

    /**
     * Finds the caption text effect whose uuid matches captionsData; if there is no match or the
     * effect list is null, it does nothing.
     */
    fun updateCaptionText(captionsData: CaptionsData, newText: String, captionsStyle: CaptionsStyle) {
        timelineEffectsHelper.effectListData.value
            ?.firstOrNull { it is ObjectEffect.TextEffect && it.isCaptionEffect() && it.uuid.uuid == captionsData.uuid }
            ?.let {capEffect ->
                val captionEffect = capEffect as ObjectEffect.TextEffect
                // Keeps the full text, while the segments come from the 20-character line split,
                // so the stored text and the drawn lines can differ in where they break.
                val newCaptionEffect = captionEffect.copy(
                    appearanceParams = captionEffect.appearanceParams.copy(
                        text = newText,
                        textSegments = splitLongText(newText).toTextSegments()
                    )
                )
                updateCaptionEffect(newCaptionEffect, captionsStyle)
            }
    }

    /**
     * Redraws a caption with the given style and returns a copy whose width and height match the
     * new bitmap, while x, y, scale and rotation stay unchanged.
     */
    private fun createNewCaptionsEffect(captionEffect: ObjectEffect.TextEffect, captionsStyle: CaptionsStyle): ObjectEffect.TextEffect{
        val isFillTextBackGround = captionsStyle.isTextFillBackground
        val selectedColorRes = captionsStyle.selectedColorRes
        val textSize = DEFAULT_TEXT_SIZE
        // The selected color becomes the background when fill is on and the foreground otherwise;
        // getCurrentTextColorRes works out the other color.
        val (foregroundColorRes, backgroundColorRes) = getCurrentTextColorRes(isFillTextBackGround, selectedColorRes)

        // Styled captions go to the render manager with the old bitmap size as canvas; unstyled
        // ones are drawn line by line at DEFAULT_TEXT_SIZE.
        val bitmap = if (captionsStyle.textStyleId != TextStyleType.None.id) {
            // captionsStyle.typefaceName must match a font name, or first throws
            // NoSuchElementException.
            val font = fonts.first { it.name == captionsStyle.typefaceName}
            createCaptionsBitmapWithTextStyle(
                captionEffect.appearanceParams.text,
                captionsStyle.textStyleId,
                captionsStyle.alignment,
                font,
                captionEffect.bitmap.height,
                captionEffect.bitmap.width,

            )
        } else {
            createCaptionsBitmap(
                splitLongText(captionEffect.appearanceParams.text),
                textSize,
                captionsStyle.alignment,
                captionsStyle.typefaceName,
                isFillTextBackGround,
                foregroundColorRes,
                backgroundColorRes
            )
        }
        val newEffectCoordinates = captionEffect.coordinatesParams.copy(
            width = bitmap.width.toFloat(),
            height = bitmap.height.toFloat()
        )

        // textFontIndex is the position of the named font in fonts, and it is stored alongside the
        // name.
        return captionEffect.copy(
            coordinatesParams = newEffectCoordinates,
            appearanceParams = captionEffect.appearanceParams.copy(
                alignmentType = captionsStyle.alignment.index,
                foregroundColorRes = foregroundColorRes,
                backgroundColorRes = backgroundColorRes,
                textFontIndex = fonts.indexOfFirst { it.name == captionsStyle.typefaceName },
                isTextFillBackground = isFillTextBackGround,
                textFontName = captionsStyle.typefaceName,
                textStyleId = captionsStyle.textStyleId
            ),
            bitmap = bitmap
        )
    }

    /**
     * Builds a new caption effect with the default color, the default alignment and the first
     * font, centered in preferredVideoSize at scale 1.
     */
    fun createCaptionTextEffect(caption: CaptionsData, preferredVideoSize: Size): ObjectEffect.TextEffect{
        val index = timelineEffectsHelper.calculateTimelineIndexForCaptions()
        // Whether the background is filled by default comes from the editor config, and it decides
        // which side the default color is applied to.
        val isTextFillBackground = editorConfig.isTextBackgroundColorAppliedByDefault
        val textSize = DEFAULT_TEXT_SIZE

        val currentColorRes = colorProvider.defaultForegroundColorResource


        val alignment = TextOnVideoAlignment.DEFAULT
        val (foregroundColorRes, backgroundColorRes) = getCurrentTextColorRes(isTextFillBackground, currentColorRes)

        // Lines of at most 20 characters are used for drawing and for the segments, while the
        // appearance params keep the caption's unsplit text.
        val text = splitLongText(caption.text)

        val textOnVideoAppearanceParams = TextOnVideoAppearanceParams(
            text = caption.text,
            textLink = null,
            alignmentType = alignment.index,
            textFontSize = textSize,
            textSegments = text.toTextSegments(),
            foregroundColorRes = foregroundColorRes,
            backgroundColorRes = backgroundColorRes,
            textFontIndex = 0,
            isTextFillBackground = isTextFillBackground,
            textFontName = fonts.first().name,
            isCaption = true,
            textStyleId = TextStyleType.None.id
        )

        val bitmap = createCaptionsBitmap(text, textSize, alignment, fonts.first().name, isTextFillBackground, foregroundColorRes, backgroundColorRes)
        val effectCoordinatesParams = getCenterEffectCoordinatesParams(
            width = bitmap.width,
            height = bitmap.height,
            videoSize = preferredVideoSize,
            scale = 1f
        )

        // The duration is endTime minus startTime, for example 1500 ms for a caption from 2000 to
        // 3500; the uuid is reused so that updateCaptionText can find the effect later.
        return ObjectEffect.TextEffect(
            uuid = ParcelUuid(caption.uuid),
            startOnTimelineMs = caption.startTime,
            effectDurationMs = caption.endTime - caption.startTime,
            timelineIndex = index,
            coordinatesParams = effectCoordinatesParams,
            appearanceParams = textOnVideoAppearanceParams,
            bitmap = bitmap,
            isCaption = true
        )
    }

    /**
     * Besides returning the view state, this re-checks the typeface and color lists to match the
     * effect, which publishes new lists to their observers.
     */
    fun calculateTextActionsViewState(effect: ObjectEffect.TextEffect): TextActionsViewState {
        _textTypefacesList.value = _textTypefacesList.value?.map { item ->
            item.copy(checked = item.data.name == effect.appearanceParams.textFontName)
        }

        // Matches the color mapping in getCurrentTextColorRes: with fill, the color the user
        // picked is stored as the background.
        val colorRes = if (effect.appearanceParams.isTextFillBackground) {
            effect.appearanceParams.backgroundColorRes
        } else {
            effect.appearanceParams.foregroundColorRes
        }
        _textColorsList.value = _textColorsList.value?.map { item ->
            item.copy(checked = item.data == colorRes)
        }

        val alignment = TextOnVideoAlignment.findByIndex(effect.appearanceParams.alignmentType)
        // indexOfFirst gives -1 when nothing matches; the fallback to 0 applies only when a list
        // is null.
        return TextActionsViewState(
            alignment = alignment,
            isFillBackground = effect.appearanceParams.isTextFillBackground,
            selectedColorIndex = _textColorsList.value?.indexOfFirst { it.checked} ?: 0,
            selectedTypefaceIndex = _textTypefacesList.value?.indexOfFirst { it.checked} ?: 0,
        )
    }

    /**
     * Publishes a style taken directly from the effect, without changing the fill and alignment
     * fields or the checked lists, so the next select or change call rebuilds the style from those
     * fields.
     */
    fun updateCurrentEditorTextViewState(effect: ObjectEffect.TextEffect) {
        val alignment = TextOnVideoAlignment.findByIndex(effect.appearanceParams.alignmentType)
        val backgroundColorRes = effect.appearanceParams.backgroundColorRes
        val foregroundColorRes = effect.appearanceParams.foregroundColorRes
        val isFillBackground = effect.appearanceParams.isTextFillBackground
        // Falls back to the provider's first typeface when the lists are missing or no font has
        // the effect's name.
        val typeFace = _textTypefacesList.value?.firstOrNull { it.data.name == effect.appearanceParams.textFontName }?.data?.typeface
            ?: typefaceProvider.textOnVideoTypefaceResources.first().typeface
        _currentEditorTextViewState.value = EditorTextViewStyle(
            alignment = alignment,
            typeface = typeFace,
            isFillBackground = isFillBackground,
            currentForegroundTextColorRes = foregroundColorRes,
            currentBackgroundTextColorRes = backgroundColorRes
        )
    }

    /**
     * Resets fill and alignment, then selects the first color and typeface, and each selection
     * posts the state again; textScale is left as it is.
     */
    fun setDefaultTextStyle(){
        isFillTextBackground = false
        textAlign = TextOnVideoAlignment.DEFAULT
        _textColorsList.value?.firstOrNull()?.let {
            selectTextColor(it.data)
        }
        _textTypefacesList.value?.firstOrNull()?.let {
            selectTypeface(it.data)
        }
    }

    /**
     * Must run before the other methods that read the editor state. The first selectTextColor
     * posts nothing, because the typeface list is still null at that point; selectTypeface then
     * posts the first complete style. If either provider list is empty, no state is posted.
     */
    fun initLists() {
        _textColorsList.value = textOnVideoColorProvider.textColorResourcesList.map { CheckableData(it) }
        _textColorsList.value?.firstOrNull()?.let {
            selectTextColor(it.data)
        }
        _textTypefacesList.value = typefaceProvider.textOnVideoTypefaceResources.map { CheckableData(it)  }
        _textTypefacesList.value?.firstOrNull()?.let {
            selectTypeface(it.data)
        }
    }

    /**
     * Checks only the entries equal to color, so if color is not in the list, every entry is
     * unchecked and no state is posted.
     */
    fun selectTextColor(color: Int) {
        _textColorsList.value = _textColorsList.value?.map {
            it.copy(checked = it.data == color)
        }
        postCurrentEditorTextViewState()
    }

    fun selectTypeface(textOnVideoTypeface: TextOnVideoTypeface) {
        _textTypefacesList.value = _textTypefacesList.value?.map {
            it.copy(checked = it.data == textOnVideoTypeface)
        }
        postCurrentEditorTextViewState()
    }

    fun changeTextFillBackground(isFillBackground: Boolean) {
        isFillTextBackground = isFillBackground
        postCurrentEditorTextViewState()
    }

    fun changeTextAlign(currentTextAlignment: TextOnVideoAlignment) {
        textAlign = currentTextAlignment
        postCurrentEditorTextViewState()
    }

    /**
     * Positional arguments: alignment DEFAULT, no fill, typeface index 0, color index 0.
     */
    fun createDefaultTextActionsViewState() = TextActionsViewState(TextOnVideoAlignment.DEFAULT, false, 0, 0)

    /**
     * Deletes, updates or adds the free-text effect that matches the edit field's current text.
     */
    fun addOrUpdateTextEffect(
        autoSizeEditText: AutoSizeEditText,
        textBackgroundPadding: Float,
        textBackgroundRadius: Float,
        preferredVideoSize: Size
    ) {
        val text = autoSizeEditText.text?.toString() ?: ""
        val textOnVideoAppearanceParams = createNewTextAppearanceParams(text)
        // Text containing a link uses the biggest text size
        val textSize = if (extractTextLink(autoSizeEditText.text.toString()) != null) {
            autoSizeEditText.biggestTextSize
        } else {
            autoSizeEditText.textSize
        }

        val previousTextEffect = previousTextEffect
        // The emptiness check is on the appearance text, which is the extracted link when one
        // exists; empty text with no previous effect does nothing.
        if (textOnVideoAppearanceParams.text.isEmpty()) {
            if (previousTextEffect != null) {
                timelineEffectsHelper.deleteSelectedEffect()
            }
        } else {
            // The size, padding and radius are multiplied by 4 so the bitmap is drawn at higher
            // resolution; a new effect is scaled back by 0.25 when it is added.
            val resultBitmap = getResultBitmap(
                autoSizeEditText,
                textSize * 4f,
                textBackgroundPadding * 4f,
                textBackgroundRadius * 4f,
                textOnVideoAppearanceParams
            )

            if (previousTextEffect != null) {
                val effectCoordinatesParams = previousTextEffect.coordinatesParams

                val newBitmapWidth = resultBitmap.width.toFloat()
                val newBitmapHeight = resultBitmap.height.toFloat()
                val deltaX = newBitmapWidth - effectCoordinatesParams.width
                // Keeps the horizontal center fixed: an old width of 300 at x 100 with a new width
                // of 400 gives deltaX 100 and x 50. The y value below is shifted the same way
                // using the heights.
                val xCoord = effectCoordinatesParams.x - deltaX / 2

                val widthBoundary = preferredVideoSize.width * 0.8f
                // The scale is reduced only when the centered text would start left of 0 and is
                // wider than 80% of the video width. For example, with a video width of 1000 the
                // boundary is 800; a new width of 1200 at old scale 0.5 gives 800 / 600 ≈ 1.333,
                // so the new scale is about 0.667 and 1200 × 0.667 ≈ 800.
                val scale = if (xCoord >= 0 || newBitmapWidth == 0f || effectCoordinatesParams.scale == 0f || newBitmapWidth <= widthBoundary) {
                    1f
                } else {
                    newBitmapWidth
                        .let { widthBoundary * 1f / (effectCoordinatesParams.scale * it) }
                }

                val newEffect = previousTextEffect.copy(
                    appearanceParams = textOnVideoAppearanceParams,
                    bitmap = resultBitmap,
                    coordinatesParams = ObjectEffectCoordinatesParams(
                        x = xCoord,
                        y = effectCoordinatesParams.y  - (newBitmapHeight - effectCoordinatesParams.height) / 2f,
                        width = newBitmapWidth,
                        height = newBitmapHeight,
                        scale = effectCoordinatesParams.scale * scale,
                        rotation = effectCoordinatesParams.rotation
                    )
                )
                timelineEffectsHelper.updateEffect(newEffect)
            } else {
                // textScale was just set by getResultBitmap. With a size of 100 the bitmap asks
                // for 400, so textScale is 400 / 256 = 1.5625 and the passed scale is 0.390625;
                // with a size of 50 it is 0.25.
                timelineEffectsHelper.putTextEffect(
                    resultBitmap,
                    textOnVideoAppearanceParams,
                    scale = textScale * 0.25f
                )
            }
        }
    }

    /**
     * Wraps greedily on single spaces into lines of at most 20 characters. A word longer than 20
     * stays whole on its own line, and an empty input returns one empty line.
     */
    private fun splitLongText(text: String): List<String> {
        val words = text.split(" ")
        val lineLength = 20
        val sb = StringBuilder()
        val result = mutableListOf<String>()
        words.forEach { word ->
            if (sb.isNotEmpty()) {
                // The 1 counts the space that joins the word to the line; for example, a
                // 15-character line plus a 5-character word makes 21, so the word starts a new
                // line.
                if (sb.length + 1 + word.length > lineLength) {
                    result.add(sb.toString())
                    sb.clear()
                    sb.append(word)
                } else {
                    sb.append(" $word")
                }
            } else {
                sb.append(word)
            }
        }
        result.add(sb.toString())
        return result
    }

    /**
     * Returns the foreground and background colors as a pair: the selected color goes to the
     * background when filled, and to the foreground otherwise. findColorResource supplies the
     * color for the other side.
     */
    private fun getCurrentTextColorRes(isTextFillBackground: Boolean, selectedColor: Int): Pair<Int, Int> {
        return if (isTextFillBackground) {
            textOnVideoColorProvider.findColorResource(selectedColor, false) to selectedColor
        } else {
            selectedColor to textOnVideoColorProvider.findColorResource(selectedColor, true)
        }
    }

    /**
     * Draws caption lines with a fixed padding and corner radius of 15; typeFaceName must match a
     * font in fonts.
     */
    private fun createCaptionsBitmap(
        text: List<String>,
        textSize: Float,
        alignment: TextOnVideoAlignment,
        typeFaceName: String,
        isTextFillBackground: Boolean,
        currentForegroundTextColorRes: Int,
        currentBackgroundTextColorRes: Int

    ): Bitmap {
        val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            this.textSize = textSize
            color = ContextCompat.getColor(context, currentForegroundTextColorRes)
            typeface = fonts.first { it.name == typeFaceName }.typeface
        }
        val textBackgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = ContextCompat.getColor(context, currentBackgroundTextColorRes)
        }

        return multipleTextAsBitmap(
            context = context,
            texts = text,
            textLink = null,
            textPaint = textPaint,
            backgroundPaint = textBackgroundPaint,
            isTextFillBackground = isTextFillBackground,
            alignment = alignment.value,
            textBackgroundPadding = 15f,
            textBackgroundRadius = 15f
        )
    }

    /**
     * Each line of the EditText layout, soft wraps included, becomes its own string, so the bitmap
     * breaks lines where the field does.
     */
    private fun getResultBitmap(
        view: EditText,
        textSize: Float,
        textBackgroundPadding: Float,
        textBackgroundRadius: Float,
        textOnVideoAppearanceParams: TextOnVideoAppearanceParams
    ): Bitmap {
        val text = mutableListOf<String>()
        val layout: Layout = view.layout
        val link = extractTextLink(view.text.toString())
        for (i in 0 until view.lineCount) {
            //split to lines to prevent line break
            val start: Int = layout.getLineStart(i)
            val end: Int = layout.getLineEnd(i)
            val line =
                view.text.subSequence(start, end).toString().replace("\n", "")
            text.add(line)
        }
        // Requires a published editor style, which initLists or a select call provides; with none,
        // the !! throws.
        val currentEditorTextViewStyle = currentEditorTextViewState.value!!

        // The paint size is capped at 256 and textScale keeps the ratio: a size of 400 gives 400 /
        // 256 = 1.5625, and a size of 200 gives 1. The padding and radius are divided by the same
        // ratio.
        textScale = textSize / minOf(textSize, 256f)
        val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            this.textSize = minOf(textSize, 256f)
            color = ContextCompat.getColor(context, currentEditorTextViewStyle.currentForegroundTextColorRes)
            typeface = currentEditorTextViewStyle.typeface
        }

        // Fills the placeholders from createNewTextAppearanceParams by changing the params object
        // the caller holds, so this call must come before the params are used.
        textOnVideoAppearanceParams.textFontSize = textSize
        textOnVideoAppearanceParams.textSegments = text.toTextSegments()

        val textBackgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = ContextCompat.getColor(context, currentEditorTextViewStyle.currentBackgroundTextColorRes)
        }

        return multipleTextAsBitmap(
            context = context,
            texts = text,
            textLink = link,
            textPaint = textPaint,
            backgroundPaint = textBackgroundPaint,
            isTextFillBackground = currentEditorTextViewStyle.isFillBackground,
            alignment = currentEditorTextViewStyle.alignment.value,
            textBackgroundPadding = textBackgroundPadding / textScale,
            textBackgroundRadius = textBackgroundRadius / textScale
        )
    }

    /**
     * Builds params from the current editor style; textFontSize and textSegments stay empty until
     * getResultBitmap fills them.
     */
    private fun createNewTextAppearanceParams(text: String) : TextOnVideoAppearanceParams {
        val link = extractTextLink(text)
        val currentEditorTextViewStyle = currentEditorTextViewState.value!!
        // Finds the font by comparing the published typeface with each list entry's typeface; the
        // ?: 0 applies only when the list is null.
        val selectedTypefaceIndex = _textTypefacesList.value?.indexOfFirst {
            it.data.typeface == currentEditorTextViewStyle.typeface
        } ?: 0

        // When the text contains a link, the extracted link is stored as text and the full entered
        // text as textLink; otherwise text is the input and textLink is null.
        return TextOnVideoAppearanceParams(
            text = link ?: text,
            textLink = text.takeIf { link != null },
            alignmentType = currentEditorTextViewStyle.alignment.index,
            textFontSize = 0f,
            textSegments = intArrayOf(),
            foregroundColorRes = currentEditorTextViewStyle.currentForegroundTextColorRes,
            textFontIndex = selectedTypefaceIndex,
            backgroundColorRes = currentEditorTextViewStyle.currentBackgroundTextColorRes,
            isTextFillBackground = currentEditorTextViewStyle.isFillBackground,
            textFontName = _textTypefacesList.value?.get(selectedTypefaceIndex)?.data?.name ?: "",
            isCaption = false,
            textStyleId = TextStyleType.None.id
        )
    }

    /**
     * Renders styled caption text with the render manager on a canvas of the given size, using the
     * font converted to a buffer.
     */
    private fun createCaptionsBitmapWithTextStyle(
        text: String,
        textStyleId: Long,
        alignment: TextOnVideoAlignment,
        font: TextOnVideoTypeface,
        height: Int,
        width: Int
    ): Bitmap {
        // textStyleId must be a key in mapOfStyles; otherwise the !! on its render settings
        // throws.
        val textStyle = textStyles.mapOfStyles[textStyleId]
        val fontBuffer = font.toFontBuffer(context)
        return textRenderManager.renderBitmap(
            text = text,
            alignment = alignment,
            fontBuffer = fontBuffer,
            textSettings = textStyle?.textRenderSettings!!,
            canvasWidth = width,
            canvasHeight = height
        )
    }



    /**
     * Combines the checked typeface, the checked color, fill and alignment into one style, and
     * returns without posting if either list has no checked entry.
     */
    private fun postCurrentEditorTextViewState() {
        val typeFace = _textTypefacesList.value?.firstOrNull { it.checked }?.data?.typeface ?: return
        val (foregroundColor, backgroundColor) =
            getCurrentTextColorRes(
                isFillTextBackground,
                _textColorsList.value?.firstOrNull { it.checked }?.data ?: return
            )
        _currentEditorTextViewState.value = EditorTextViewStyle(
            typeface = typeFace,
            alignment = textAlign,
            isFillBackground = isFillTextBackground,
            currentForegroundTextColorRes = foregroundColor,
            currentBackgroundTextColorRes = backgroundColor
        )
    }

    /**
     * Gives the text actions panel its alignment and fill settings and the positions of the
     * checked typeface and color, with -1 possible when nothing matches.
     */
    data class TextActionsViewState(
        val alignment: TextOnVideoAlignment,
        val isFillBackground: Boolean,
        val selectedTypefaceIndex: Int,
        val selectedColorIndex: Int,
    )

    /**
     * Style applied to the editing text field; the color fields hold color resource ids that are
     * resolved with ContextCompat when a bitmap is drawn.
     */
    data class EditorTextViewStyle(
        val alignment: TextOnVideoAlignment,
        val typeface: Typeface,
        val isFillBackground: Boolean,
        val currentForegroundTextColorRes: Int,
        val currentBackgroundTextColorRes: Int
    )

    /**
     * Pairs a text with the action panel state it was shown with.
     */
    data class TextToEdit(
        val text: String,
        val textActionsViewState: TextActionsViewState
    )
}
