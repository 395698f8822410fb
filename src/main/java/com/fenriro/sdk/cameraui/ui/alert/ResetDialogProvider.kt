package com.fenriro.sdk.cameraui.ui.alert

class ResetDialogProvider
