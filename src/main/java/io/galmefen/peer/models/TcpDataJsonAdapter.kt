/*
 * Reads and writes TcpData as a JSON object with optional "host" and "port" keys. fromJson accepts
 * null or absent values for both and never fails on a missing key. toJson writes both keys and
 * passes nulls through to the writer.
 */
package io.galmefen.peer.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class TcpDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TcpData>() {
    private val options: JsonReader.Options = JsonReader.Options.of("host", "port")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "host")

    /**
     * javaObjectType asks for the boxed Integer adapter, which lets a JSON null port come back as
     * null instead of failing.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "port")

    override fun fromJson(reader: JsonReader): TcpData {
        var host: String? = null
        var port: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> host = this.nullableStringAdapter.fromJson(reader)
                // The Int adapter rejects a non-integer number such as 1.5, while 8080 or null
                // passes.
                1 -> port = this.nullableIntAdapter.fromJson(reader)
                -1 -> {
                    // selectName leaves an unknown name unread, so it is skipped before its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        // An empty object {} yields TcpData(null, null).
        return TcpData(
            host = host,
            port = port
        )
    }

    override fun toJson(writer: JsonWriter, value_: TcpData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("host")
        this.nullableStringAdapter.toJson(writer, value_.host)
        writer.name("port")
        this.nullableIntAdapter.toJson(writer, value_.port)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(TcpData)"
}
