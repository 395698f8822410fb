package com.fenriro.sdk.veui.ui.editing

/** Name part of the audio files the captions process extracts into the session folder. */
internal const val CAPTION_AUDIO_SPEAKER_FILE_NAME = "caption_"
