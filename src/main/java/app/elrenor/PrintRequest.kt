/*
 * Holds one print request whose fields are all optional and encoded through
 * PrintRequestSerializer; the secondary constructor fills only opId, role and document and leaves
 * openDrawer false.
 */
package app.elrenor

import kotlinx.serialization.Serializable

/**
 * Decoding never applies the "precheck" intent, so an input with no intent key yields a null
 * intent.
 */
@Serializable(with = PrintRequestSerializer::class)
data class PrintRequest(
    val opId: String? = null,
    val deviceId: String? = null,
    val role: DeviceRole? = null,
    val raw: String? = null,
    val document: PrintDocument? = null,
    val openDrawer: Boolean = false,
    val intent: String? = null,
) {
    // Request carrying the "precheck" intent.
    constructor(
        opId: String?,
        role: DeviceRole?,
        document: PrintDocument?,
    ) : this(
        opId = opId,
        role = role,
        document = document,
        intent = "precheck",
    )
}
