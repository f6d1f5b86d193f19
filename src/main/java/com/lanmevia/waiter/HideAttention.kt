/*
 * Suspending callback that only sets the shared attention-visibility flag to false; it never
 * actually suspends.
 */
package com.lanmevia.waiter

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

internal class HideAttention(
    private val showAttentionDelegate: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        showAttentionDelegate.value = false
    }
}
