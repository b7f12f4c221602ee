/*
 * Reads and writes PeerConfig as a flat JSON object of six string values. fromJson matches each
 * key against the options table and stores its value in a local. After endObject it passes all six
 * to the constructor and fails on any that are absent. toJson writes the six keys in the same
 * fixed order.
 */
package io.galmefen.peer.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class PeerConfigJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PeerConfig>() {
    /**
     * Option indexes follow this order, so the when branches 0 to 5 below must stay aligned with
     * it if a key is added or moved.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "clientID",
        "connManagerURL",
        "contract",
        "peerNsp",
        "tcpNsp",
        "tunnelingURL"
    )

    /**
     * One non-null String adapter serves all six fields, since they share a type.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "clientId")

    override fun fromJson(reader: JsonReader): PeerConfig {
        var clientId: String? = null
        var connManagerUrl: String? = null
        var contract: String? = null
        var peerNsp: String? = null
        var tcpNsp: String? = null
        var tunnelingUrl: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // selectName leaves an unmatched name unread, so unknown keys are skipped by
                    // name first and then by value.
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null for any field throws at once, naming both the Kotlin property and
                // the JSON key, so "connManagerURL":null reports connManagerUrl and
                // connManagerURL; a repeated key keeps its last value.
                0 -> clientId = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("clientId",
                    "clientID", reader)
                1 -> connManagerUrl = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("connManagerUrl",
                    "connManagerURL", reader)
                2 -> contract = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("contract",
                    "contract", reader)
                3 -> peerNsp = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("peerNsp",
                    "peerNsp", reader)
                4 -> tcpNsp = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tcpNsp",
                    "tcpNsp", reader)
                5 -> tunnelingUrl = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tunnelingUrl",
                    "tunnelingURL", reader)
            }
        }

        reader.endObject()
        // The elvis checks run in argument order and the first failure ends the call, so an object
        // lacking both contract and tcpNsp reports only contract; an empty string passes every
        // check.
        return PeerConfig(
            clientId = clientId ?: throw Util.missingProperty("clientId", "clientID", reader),
            connManagerUrl = connManagerUrl ?: throw Util.missingProperty("connManagerUrl",
                "connManagerURL", reader),
            contract = contract ?: throw Util.missingProperty("contract", "contract", reader),
            peerNsp = peerNsp ?: throw Util.missingProperty("peerNsp", "peerNsp", reader),
            tcpNsp = tcpNsp ?: throw Util.missingProperty("tcpNsp", "tcpNsp", reader),
            tunnelingUrl = tunnelingUrl ?: throw Util.missingProperty("tunnelingUrl", "tunnelingURL", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: PeerConfig?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // No field can be null here, so every key is written with a string value and the output
        // always has all six keys.
        writer.beginObject()
        writer.name("clientID")
        this.stringAdapter.toJson(writer, value_.clientId)
        writer.name("connManagerURL")
        this.stringAdapter.toJson(writer, value_.connManagerUrl)
        writer.name("contract")
        this.stringAdapter.toJson(writer, value_.contract)
        writer.name("peerNsp")
        this.stringAdapter.toJson(writer, value_.peerNsp)
        writer.name("tcpNsp")
        this.stringAdapter.toJson(writer, value_.tcpNsp)
        writer.name("tunnelingURL")
        this.stringAdapter.toJson(writer, value_.tunnelingUrl)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(PeerConfig)"
}
