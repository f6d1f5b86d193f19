/*
 * Picks selection-edge Items from a ClientHandshakeState and its TextLayoutResult, and runs a
 * suspend block inside a database transaction. buildRange calls computeEdgeIndex once per edge.
 * resolveTarget chooses between the previous Item, the item at the raw offset, or an EdgeSearch
 * result. performTransaction reuses an enclosing TransactionElement dispatcher when there is one,
 * and otherwise moves onto the database's transaction executor.
 */
package app.camera

import app.camera2.ImageReaderHolder
import app.database.AppDatabase
import app.database.TransactionElement
import app.handshake.ClientHandshakeState
import app.range.Direction
import app.range.EdgePair
import app.range.EdgeResolver
import app.range.EdgeSearch
import app.range.Item
import app.text.TextLayoutResult
import java.util.concurrent.RejectedExecutionException
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

fun buildRange(holder: ImageReaderHolder, resolver: EdgeResolver): EdgePair {
    // holder.lock must be a ClientHandshakeState, or this cast throws.
    val state = holder.lock as ClientHandshakeState
    val crossed = state.direction() == Direction.CROSSED
    return EdgePair(
        computeEdgeIndex(state, crossed, true, resolver),
        computeEdgeIndex(state, crossed, false, resolver),
        crossed,
    )
}

suspend fun performTransaction(
    db: AppDatabase,
    block: suspend CoroutineScope.() -> Any?,
): Any? {
    // setTransactionSuccessful runs only if block returns normally. endTransaction always runs, so
    // an exception ends the transaction without marking it successful.
    val transaction: suspend CoroutineScope.() -> Any? = {
        db.beginTransaction()
        try {
            val result = block()
            db.setTransactionSuccessful()
            result
        } finally {
            db.endTransaction()
        }
    }
    // Inside an existing transaction context, the block runs on that dispatcher instead of being
    // submitted to the executor.
    val dispatcher = coroutineContext[TransactionElement]?.dispatcher
    if (dispatcher != null) {
        return withContext(dispatcher, transaction)
    }
    val context = coroutineContext
    return suspendCancellableCoroutine { continuation ->
        try {
            db.internalTransactionExecutor.execute(
                Runnable {
                    try {
                        // The caller's context elements are kept but its interceptor is removed,
                        // so the block runs on the executor thread.
                        runBlocking(context.minusKey(ContinuationInterceptor)) {
                            continuation.resume(transaction())
                        }
                    } catch (e: Throwable) {
                        // Any failure, including one thrown by the block, cancels the caller with
                        // that cause.
                        continuation.cancel(e)
                    }
                }
            )
        } catch (e: RejectedExecutionException) {
            // A rejected submission reaches the caller as an IllegalStateException that wraps the
            // rejection.
            continuation.cancel(
                IllegalStateException("Unable to acquire a thread to perform the database transaction.", e)
            )
        }
    }
}

fun computeEdgeIndex(
    state: ClientHandshakeState,
    crossed: Boolean,
    isStart: Boolean,
    resolver: EdgeResolver,
): Item {
    val boundary = resolver.boundaryAt(if (isStart) state.startIndex else state.endIndex, state)
    // The boundary packs two offsets into its high and low 32 bits.
    val index = if (crossed xor isStart) (boundary shr 32).toInt() else (boundary and 0xFFFFFFFFL).toInt()
    return state.itemAt(index)
}

fun createItem(previous: Item, state: ClientHandshakeState, index: Int): Item {
    val path = (state.layout as TextLayoutResult).pathFor(index)
    val key = previous.key
    return Item(path, index, key)
}

fun resolveTarget(holder: ImageReaderHolder, state: ClientHandshakeState, previous: Item): Item {
    val active = holder.active
    val end = state.endIndex
    val start = state.startIndex
    val offset = if (active) start else end
    // These NONE-mode lazies compute the line lookup and the EdgeSearch only on branches that read
    // them, at most once each.
    val offsetLine: Lazy<Int> = lazy(LazyThreadSafetyMode.NONE) {
        (state.layout as TextLayoutResult).lineForOffset(offset)
    }
    val otherOffset = if (active) end else start
    val adjusted: Lazy<Item> =
        lazy(LazyThreadSafetyMode.NONE, EdgeSearch(state, offset, otherOffset, holder, offsetLine))
    // Only a previous key of 1L goes through the focus checks; any other key takes the EdgeSearch
    // result.
    return if (1L == previous.key) {
        val focus = state.focusIndex
        if (offset == focus) {
            previous
        } else {
            val layout = state.layout as TextLayoutResult
            val focusLine = layout.lineForOffset(focus)
            if (offsetLine.value != focusLine) {
                adjusted.value
            } else {
                val previousIndex = previous.index
                val boundary = layout.wordBoundaryAt(previousIndex)
                // If focus is -1, or the offset has moved past focus in the direction set by
                // active xor crossed, the previous index's word boundary decides.
                if (
                    focus == -1 ||
                    (offset != focus &&
                        (if (active xor (state.direction() == Direction.CROSSED)) offset < focus else offset > focus))
                ) {
                    // If the previous index lies at neither packed boundary offset, the item at
                    // the raw offset is used; otherwise the search result is used.
                    if (previousIndex != (boundary shr 32).toInt() && previousIndex != (boundary and 0xFFFFFFFFL).toInt()) {
                        state.itemAt(offset)
                    } else {
                        adjusted.value
                    }
                } else {
                    state.itemAt(offset)
                }
            }
        }
    } else {
        adjusted.value
    }
}
