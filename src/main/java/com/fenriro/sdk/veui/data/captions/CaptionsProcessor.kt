package com.fenriro.sdk.veui.data.captions

class CaptionsProcessor
