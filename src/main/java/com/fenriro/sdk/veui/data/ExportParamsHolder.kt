package com.fenriro.sdk.veui.data

import com.fenriro.sdk.export.data.ExportTaskParams

/** Hands the export parameters from the editor to the export. */
class ExportParamsHolder {
    var exportTaskParams: ExportTaskParams? = null
}
