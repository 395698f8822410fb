package com.fenriro.sdk.ve.data.autocut

/**
 * Where the AutoCut theme server is; [baseUrl] is null while no server is set.
 */
class AutoCutConfig(val baseUrl: String? = null)
