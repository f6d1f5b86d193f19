/*
 * Serializable name, value and optional unit, each falling back to a default.
 */
package app.pos

import kotlinx.serialization.Serializable

@Serializable
data class CdnSpec(
    val name:  String  = "",
    val value: String  = "",
    val unit:  String? = null,
)
