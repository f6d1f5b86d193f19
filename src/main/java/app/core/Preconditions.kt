/*
 * Runs a suspending block in place and settles its coroutine, and guards indexes and state.
 * runUndispatched turns the block's outcome into COROUTINE_SUSPENDED, a thrown cause or the final
 * value. The index checks return silently when valid, and they build a lenientFormat message only
 * when about to throw.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_PARAMETER_TYPE")

package app.core

import com.google.common.base.Strings.lenientFormat
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.unboxState

/**
 * Выполняет [block] с [receiver] сразу в текущем потоке. Если блок приостановился или [coroutine] ждёт дочерних,
 * возвращает COROUTINE_SUSPENDED; завершение с исключением пробрасывается, иначе возвращается итоговое состояние.
 */
@Suppress("UNCHECKED_CAST")
fun runUndispatched(coroutine: ScopeCoroutine<Any?>, receiver: ScopeCoroutine<Any?>, block: suspend ScopeCoroutine<Any?>.() -> Any?): Any? {
    // Invokes the block directly, with coroutine passed as its continuation, so it starts without
    // dispatch.
    val result = try {
        (block as (ScopeCoroutine<Any?>, ScopeCoroutine<Any?>) -> Any?).invoke(receiver, coroutine)
    } catch (e: Throwable) {
        // A throw becomes a failed result, so it completes the coroutine like any other outcome.
        CompletedExceptionally(e, false)
    }
    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    val state = coroutine.makeCompletingOnce(result)
    // When children are still running, the caller sees a suspension until they finish.
    if (state === COMPLETING_WAITING_CHILDREN) return COROUTINE_SUSPENDED
    if (state is CompletedExceptionally) throw state.cause
    return state.unboxState()
}

/** Проверяет, что 0 ≤ [index] < [size]. */
fun checkElementIndex(index: Int, size: Int) {
    if (index >= 0 && index < size) return
    // Index 5 with size 3 reports "index (5) must be less than size (3)"; index -1 reports that it
    // must not be negative.
    val message = if (index >= 0) {
        // A negative size is only caught when the index is not negative, and then it throws
        // IllegalArgumentException instead of IndexOutOfBoundsException.
        if (size < 0) throw IllegalArgumentException("negative size: $size")
        lenientFormat("%s (%s) must be less than size (%s)", "index", index, size)
    } else {
        lenientFormat("%s (%s) must not be negative", "index", index)
    }
    throw IndexOutOfBoundsException(message)
}

/** Проверяет, что 0 ≤ [start] ≤ [end] ≤ [size]. */
fun checkPositionIndexes(start: Int, end: Int, size: Int) {
    // Empty ranges pass: start 2, end 2, size 2 returns without throwing.
    if (start < 0 || end < start || end > size) {
        throw IndexOutOfBoundsException(
            if (start >= 0 && start <= size) {
                // Start is blamed first; when both are within 0..size the fault is their order,
                // e.g. start 3, end 1, size 5.
                if (end >= 0 && end <= size) {
                    lenientFormat("end index (%s) must not be less than start index (%s)", end, start)
                } else {
                    positionIndexMessage("end index", end, size)
                }
            } else {
                positionIndexMessage("start index", start, size)
            },
        )
    }
}

fun checkState(message: String, expression: Boolean) {
    if (!expression) throw IllegalStateException(message)
}

/** Текст ошибки для позиции [index] вне диапазона 0..[size]. */
fun positionIndexMessage(desc: String, index: Int, size: Int): String {
    if (index < 0) return lenientFormat("%s (%s) must not be negative", desc, index)
    if (size < 0) throw IllegalArgumentException("negative size: $size")
    return lenientFormat("%s (%s) must not be greater than size (%s)", desc, index, size)
}
