/*
 * Describes one print line as a flat record in which every field is optional.
 */
package app.elrenor

import kotlinx.serialization.Serializable

/**
 * When deserialized, missing keys take these defaults: null, or false for bold.
 */
@Serializable
data class PrintLine(
    val type: String? = null,
    val text: String? = null,
    val align: String? = null,
    val bold: Boolean = false,
    val size: Int? = null,
    val left: String? = null,
    val right: String? = null,
    val char: String? = null,
    val code: String? = null,
    val module: Int? = null,
    val count: Int? = null,
)
