package com.fenriro.sdk.export.data

class ExportSessionHelper
