package app.cache

/** A value read with its local fallback: its [state], the [payload] (null when FAILED), when it was fetched, and the fetch [error]. */
data class ImageEntry<T>(
    val state: ImageState,
    val payload: T?,
    val fetchedAt: Long?,
    val error: Throwable?,
)
