package app.ble.gatt

/** Result of one transport write. */
sealed interface PrintOutcome {
    /** Nothing reached the printer, so a retry is safe. */
    data class NotReachedResult(val reason: String) : PrintOutcome

    /** The link broke after [bytesWritten] bytes: the label may be half printed. */
    data class BrokenResult(val reason: String, val bytesWritten: Int) : PrintOutcome

    data object SuccessResult : PrintOutcome
}
