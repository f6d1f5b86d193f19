package app.stock

import android.content.Intent
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

object TaskLinks {
    private const val EXTRA_TASK = "com.lanmevia.tsd.TASK"
    private const val EXTRA_WAREHOUSE = "com.lanmevia.tsd.WAREHOUSE"

    val linkState = MutableStateFlow<TsdTaskLink?>(null)
    val linkFlow: StateFlow<TsdTaskLink?> = linkState.asStateFlow()

    val linkEventState = MutableSharedFlow<Unit>(extraBufferCapacity = 8)
    val linkEvents: SharedFlow<Unit> = linkEventState.asSharedFlow()

    /** Publishes the task link carried by [intent], if any. */
    fun handleIntent(intent: Intent?) {
        if (intent == null) return
        val id = intent.getStringExtra(EXTRA_TASK)?.ifBlank { null } ?: return
        linkState.value = TsdTaskLink(
            warehouseId = intent.getStringExtra(EXTRA_WAREHOUSE)?.ifBlank { null },
            taskId = id,
        )
        // Remove the extra once the link is published.
        intent.removeExtra(EXTRA_TASK)
    }

    /** The first non-blank value of the query parameter [key] in [uri], or null. */
    fun queryParam(uri: String?, key: String): String? = uri?.substringAfter('?', "")
        ?.split('&')?.firstNotNullOfOrNull { pair -> pair.split('=', limit = 2).let { seg -> if (seg.size == 2 && (seg[0] == key)) seg[1] else null }?.takeIf { it.isNotBlank() } }
}
