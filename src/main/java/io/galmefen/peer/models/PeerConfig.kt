/*
 * Holds six required string settings read from JSON and builds endpoint addresses by joining a
 * base address with a namespace.
 */
package io.galmefen.peer.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class PeerConfig(
    @Json(name = "clientID")
    val clientId: String,
    @Json(name = "connManagerURL")
    val connManagerUrl: String,
    @Json(name = "contract")
    val contract: String,
    @Json(name = "peerNsp")
    val peerNsp: String,
    @Json(name = "tcpNsp")
    val tcpNsp: String,
    @Json(name = "tunnelingURL")
    val tunnelingUrl: String
) {
    /**
     * Plain concatenation with no separator: base "A/" and nsp "tcp" give "A/tcp", but base "A"
     * gives "Atcp", so the slash must come from one side.
     */
    fun connManagerUrlFor(nsp: String) = connManagerUrl + nsp
    fun tunnelingUrlFor(nsp: String) = tunnelingUrl + nsp
}
