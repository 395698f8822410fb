package com.fenriro.sdk.core.data

class SessionExportManager
