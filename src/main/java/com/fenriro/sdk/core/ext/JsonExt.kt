package com.fenriro.sdk.core.ext

import org.json.JSONObject

/** The object under [key], or null when it is absent or not an object. */
fun JSONObject.getObjectOrNull(key: String): JSONObject? = optJSONObject(key)
