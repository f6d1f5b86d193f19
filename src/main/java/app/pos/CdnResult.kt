package app.pos

import app.cache.ImageEntry
import app.cache.ImageState
import java.io.IOException

/** A user file as read for the hall panel: the entry [PosMenuUtils.fetchWithCache] gives. */
typealias CdnResult<T> = ImageEntry<T>

/** The file's value (fresh, the cached copy, or the empty value of a missing file); a failed read with no usable copy throws its error. */
val <T> CdnResult<T>.data: T?
    get() = if (state == ImageState.FAILED) throw (error ?: IOException("read failed")) else payload
