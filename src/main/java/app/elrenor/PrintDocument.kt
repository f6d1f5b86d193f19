/*
 * Describes a print job as a list of lines plus cut and drawer flags.
 */
package app.elrenor

import kotlinx.serialization.Serializable

@Serializable
data class PrintDocument(
    val width: Int? = null,
    val lines: List<PrintLine> = emptyList(),
    val cut: Boolean = false,
    val openDrawer: Boolean = false,
)
