/*
 * Stores the selected CdnVariant's id under its CdnVariantGroup's id in a Compose SnapshotStateMap
 * when invoked with no arguments.
 */
package app.pos.ui

import app.pos.CdnVariant
import app.pos.CdnVariantGroup
import kotlin.jvm.internal.Lambda

/** Stores the id of [valueSource] under the id of [keySource] in [target]. */
class MapPutAction(
    val target: androidx.compose.runtime.snapshots.SnapshotStateMap<String, String>,
    val keySource: CdnVariantGroup,
    val valueSource: CdnVariant,
    val mode: Int
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        when (mode) {
            0 -> {
                val key = keySource.id
                val value = valueSource.id
                // put replaces any id already stored for this group, so each group keeps one
                // selected variant.
                target.put(key, value)
            }
            else -> {
                val key = keySource.id
                val value = valueSource.id
                target.put(key, value)
            }
        }
    }
}
