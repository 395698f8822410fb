/*
 * Converts RequestTrackRequestParams to and from a JSON object with "method" and "params" keys,
 * passing each value to an adapter taken from the Moshi instance. Reading collects both fields and
 * then builds the object directly when "method" was present. When "method" was absent, it builds
 * the object through Kotlin's default-argument constructor, which is looked up by reflection and
 * cached. Writing always emits both keys in that order.
 */
package com.fenriro.sdk.audiobrowser.mubert

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RequestTrackRequestParamsJsonAdapter(moshi: Moshi) :
    JsonAdapter<RequestTrackRequestParams>() {
    /**
     * The index order here matches the when branches in fromJson: 0 is "method", 1 is "params",
     * and -1 means any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("method", "params")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "method")

    private val requestTrackParamsAdapter: JsonAdapter<RequestTrackParams> =
        moshi.adapter(RequestTrackParams::class.java, emptySet(), "params")

    @Volatile
    private var constructorRef: Constructor<RequestTrackRequestParams>? = null

    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter").append('(').append("RequestTrackRequestParams").append(')')
    }

    override fun fromJson(reader: JsonReader): RequestTrackRequestParams {
        var method: String? = null
        var params: RequestTrackParams? = null
        // All bits start set, and bit 0 is cleared once "method" is read, so a set bit marks a
        // field left to its default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    method = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("method",
                        "method", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    // "params" has no default: a JSON null throws here, and an absent key throws
                    // missingProperty after the object closes.
                    params = requestTrackParamsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("params",
                        "params", reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // mask0 equals 0xfffffffe only when "method" was read. For example, {"params":{}} leaves
        // mask0 at -1, so the else branch passes method as null and lets the mask pick its
        // default.
        if (mask0 == 0xfffffffe.toInt()) {
            return RequestTrackRequestParams(
                method = method as String,
                params = params ?: throw Util.missingProperty("params", "params", reader)
            )
        } else {
            val localConstructor: Constructor<RequestTrackRequestParams> = this.constructorRef ?:
                RequestTrackRequestParams::class.java.getDeclaredConstructor(String::class.java,
                        RequestTrackParams::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            return localConstructor.newInstance(
                method,
                params ?: throw Util.missingProperty("params", "params", reader),
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: RequestTrackRequestParams?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("method")
        stringAdapter.toJson(writer, value_.method)
        writer.name("params")
        requestTrackParamsAdapter.toJson(writer, value_.params)
        writer.endObject()
    }
}
