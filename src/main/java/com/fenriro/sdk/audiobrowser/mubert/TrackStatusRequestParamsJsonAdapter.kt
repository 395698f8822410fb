/*
 * Serializes TrackStatusRequestParams as a JSON object whose "method" string and "params"
 * BaseParams are handled by adapters taken from Moshi. fromJson records in a bit mask whether
 * "method" appeared. If it appeared, fromJson calls the primary constructor. If not, it calls
 * Kotlin's synthetic defaults constructor, found once by reflection and kept in constructorRef.
 * toJson writes the same two keys and rejects a null value, so nullable use needs nullSafe().
 */
package com.fenriro.sdk.audiobrowser.mubert

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TrackStatusRequestParamsJsonAdapter(moshi: Moshi) :
    JsonAdapter<TrackStatusRequestParams>() {
    /**
     * Indexes returned by selectName follow this order, so reordering the names would swap the
     * when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("method", "params")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "method")

    private val baseParamsAdapter: JsonAdapter<BaseParams> = moshi.adapter(BaseParams::class.java,
        emptySet(), "params")

    /**
     * The reflective lookup happens at most once per adapter in the usual case; concurrent first
     * calls may each look it up.
     */
    @Volatile
    private var constructorRef: Constructor<TrackStatusRequestParams>? = null

    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter").append('(').append("TrackStatusRequestParams").append(')')
    }

    override fun fromJson(reader: JsonReader): TrackStatusRequestParams {
        var method: String? = null
        var params: BaseParams? = null
        // A value of -1 means no field has been read; clearing bit 0 records that "method" came
        // from the JSON.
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
                    // A JSON null for "params" fails immediately, while a missing "params" fails
                    // later in both construction paths.
                    params = baseParamsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("params",
                        "params", reader)
                }
                -1 -> {
                    reader.skipName()
                    // Keys other than "method" and "params" are skipped with their values, so
                    // extra fields are tolerated.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"method":"x","params":{}} clears bit 0 and reaches the direct constructor,
        // while omitting "method" keeps mask0 at -1.
        if (mask0 == 0xfffffffe.toInt()) {
            return TrackStatusRequestParams(
                method = method as String,
                params = params ?: throw Util.missingProperty("params", "params", reader)
            )
        } else {
            val localConstructor: Constructor<TrackStatusRequestParams> = this.constructorRef ?:
                TrackStatusRequestParams::class.java.getDeclaredConstructor(String::class.java,
                        BaseParams::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The trailing null fills the DEFAULT_CONSTRUCTOR_MARKER slot, and mask0 tells the
            // constructor which parameters take their defaults.
            return localConstructor.newInstance(
                method,
                params ?: throw Util.missingProperty("params", "params", reader),
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: TrackStatusRequestParams?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("method")
        stringAdapter.toJson(writer, value_.method)
        writer.name("params")
        baseParamsAdapter.toJson(writer, value_.params)
        writer.endObject()
    }
}
