package app.display

/** Gives a value on demand, such as the size to load an image at. */
interface ApplyOutcome<T> {
    suspend fun provide(): T
}
