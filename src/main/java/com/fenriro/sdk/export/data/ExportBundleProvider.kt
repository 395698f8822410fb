package com.fenriro.sdk.export.data

import android.content.Context

class ExportBundleProvider(private val context: Context)
