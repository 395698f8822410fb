package com.fenriro.sdk.core.render.text

class TextStyles
