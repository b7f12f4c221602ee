/*
 * Holds an optional host and an optional port, each null when not given.
 */
package io.galmefen.peer.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class TcpData(
    @Json(name = "host")
    val host: String?,
    @Json(name = "port")
    val port: Int?
)
