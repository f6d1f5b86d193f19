package app.pos

import app.cache.ImageEntry
import app.cache.ImageState
import java.io.IOException

/** A user file as read for the hall panel: the entry [PosMenuUtils.fetchWithCache] gives. */
typealias CdnResult<T> = ImageEntry<T>

/** The file's value (fresh, the cached copy, or the empty value of a missing file); a failed read with no usable copy throws its error. */
val <T> CdnResult<T>.data: T?
    get() = if (state == ImageState.FAILED) throw (error ?: IOException("read failed")) else payload

/** Where a fetch result came from; a caught failure is [ImageState.FAILED]. */
typealias SyncStatus = ImageState

/** A fetch result made by its caller (a caught failure: [status] FAILED with its [error]). */
fun <T> EntityRecordHolder(status: ImageState, data: T? = null, error: Throwable? = null, timestamp: Long? = null): CdnResult<T> =
    ImageEntry(status, data, timestamp, error)

val <T> CdnResult<T>.status: ImageState get() = state

/** When the value was fetched (for a cached copy, when it was stored). */
val <T> CdnResult<T>.timestamp: Long? get() = fetchedAt
