package com.fenriro.sdk.ve.flow

class ExportResultHandler
