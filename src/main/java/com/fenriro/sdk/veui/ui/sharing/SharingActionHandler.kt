package com.fenriro.sdk.veui.ui.sharing

class SharingActionHandler
