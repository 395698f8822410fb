package com.fenriro.sdk.core.data

/** Thrown when the session folder can't be made where a session file already stands. */
class SessionInitializationException(message: String) : IllegalStateException(message)

/** Which screen a restored session belongs to. */
enum class SessionType { EDITOR, TRIMMER }

/** Whether a camera track that is shorter than the video plays again from its start. */
class MusicPlaybackParams(val shouldLoopPlayback: Boolean = true)
