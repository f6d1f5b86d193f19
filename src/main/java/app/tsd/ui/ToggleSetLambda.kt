/*
 * Toggles a string's membership in an observable snapshot list, so Compose readers of the list
 * recompose.
 */
package app.tsd.ui

import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlin.jvm.internal.Lambda

internal class ToggleSetLambda(
    private val set: SnapshotStateList<String>,
    private val item: String,
    private val kind: Int,
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        // For every kind value the item is removed when present and added when absent, so a second
        // call undoes the first.
        when (kind) {
            0 -> if (set.contains(item)) set.remove(item) else set.add(item)
            else -> if (set.contains(item)) set.remove(item) else set.add(item)
        }
    }
}
