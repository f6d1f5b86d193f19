package app.sync2

import jb.C_2

/**
 * An operation as requested by the caller; the sequence number is allocated
 * when the request is turned into a [CommandRecord].
 */
data class CommandRequest(
    val type: String,
    val route: String,
    val entity: String?,
    val financial: Boolean,
    val scope: Map<String, String>,
    val payloadJson: String,
    val baseVersion: String? = null,
    val deps: List<String> = emptyList(),
    val fact: C_2? = null,
    val operationId: String? = null,
    val v2: V2Intent? = null,
)
