package app.receipt

import kotlinx.coroutines.CancellationException

/** Takes a receipt through its request; [app.orders2.ReceiptStepContinuation] is the suspended frame of [process]. */
class ReceiptStateMachine {
    /**
     * Sends [value] through [request] and gives back the answer, which [onDone] also gets; a failed request goes to
     * [onFailed] and gives null. Cancellation is passed on.
     */
    suspend fun process(
        value: Any?,
        request: (suspend (Any?) -> Any?)?,
        onDone: ((Any?) -> Unit)?,
        onFailed: ((Throwable) -> Unit)?,
    ): Any? = try {
        (if (request != null) request(value) else value).also { onDone?.invoke(it) }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        onFailed?.invoke(e)
        null
    }
}
