package com.fenriro.sdk.ve.data.autocut

class AutoCutThemesJsonParser
