/*
 * Reads and writes ConnParams as a JSON object with the keys "data" and "connectionID". fromJson
 * walks the object's entries and hands "data" to the TcpData adapter it gets from Moshi and
 * "connectionID" to the String adapter. It builds the object only after endObject. toJson always
 * writes both keys, in that order.
 */
package io.galmefen.peer.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class ConnParamsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ConnParams>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("data", "connectionID")

    private val nullableTcpDataAdapter: JsonAdapter<TcpData?> =
        moshi.adapter(TcpData::class.java, emptySet(), "data")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")

    override fun fromJson(reader: JsonReader): ConnParams {
        var data: TcpData? = null
        var id: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> data = this.nullableTcpDataAdapter.fromJson(reader)
                // An explicit null connectionID fails at once, while a missing one fails only
                // after the whole object is read, at the constructor call below; a repeated key
                // keeps its last value.
                1 -> id = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id",
                    "connectionID", reader)
                -1 -> {
                    // selectName returns -1 without consuming an unknown name, so the name must be
                    // skipped before its value can be.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        // data stays null when its key is absent or null, so {"connectionID":"a"} gives
        // ConnParams(null, "a").
        return ConnParams(
            data = data,
            id = id ?: throw Util.missingProperty("id", "connectionID", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ConnParams?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        // A null data reaches the writer as a JSON null; whether the "data" key then appears
        // depends on the writer's serializeNulls setting.
        this.nullableTcpDataAdapter.toJson(writer, value_.data)
        writer.name("connectionID")
        this.stringAdapter.toJson(writer, value_.id)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ConnParams)"
}
