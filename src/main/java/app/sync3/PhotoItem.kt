/*
 * Holds a photo record for one product in a session, with its file, PhotoLine entries and last
 * error.
 */
package app.sync3

data class PhotoItem(
    val id: String,
    val identity: String,
    val warehouseId: String,
    val sessionId: String,
    val productId: String,
    val name: String,
    val unit: String?,
    val file: String,
    val lines: List<PhotoLine>,
    val createdAtMs: Long,
    val lastError: String?
)
