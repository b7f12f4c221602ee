/*
 * Holds a required connection ID and optional TCP data, with their JSON key names.
 */
package io.galmefen.peer.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class ConnParams(
    @Json(name = "data")
    val data: TcpData?,
    @Json(name = "connectionID")
    val id: String
)
