/*
 * Serializable add-on record; each field has a default, so absent JSON keys still decode.
 */
package com.lanmevia.waiter.data

import kotlinx.serialization.Serializable

@Serializable
data class CdnAddon(
    val id: String = "",
    val name: String = "",
    val price: Double = 0.0
)
