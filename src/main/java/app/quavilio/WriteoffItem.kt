package app.quavilio

import kotlinx.serialization.Serializable

/** A scanned opened-bottle mark queued for write-off against its batch (f2RegId). */
@Serializable
data class WriteoffItem(
    val mark: String,
    val f2RegId: String,
    val alcCode: String,
    val name: String,
    val openedAt: Long,
)
