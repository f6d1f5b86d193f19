/*
 * Builds one entry for each move type, giving the reason it cannot be used, or null when it can.
 * The reason comes from the snapshot's per-operation settings, the warehouse country, the host's
 * vertical, the installed modules and the online flag. A null snapshot gives an empty list.
 */
package app.obveren

import app.tsd.AvailabilityReason
import app.tsd.BlockedItem
import app.tsd.MoveType
import app.tsd.OfflineStrategy
import app.tsd.SiteTypes
import app.tsd.SnapshotMeta
import java.util.Locale

internal class ItemAvailabilityFilter(
    private val host: ShellViewModel,
) {
    suspend operator fun invoke(snapshot: SnapshotMeta?, online: Boolean): List<BlockedItem> {
        val config = snapshot ?: return emptyList()
        val country = config.warehouse?.country
        val language = host.host?.vertical
        val installed = moduleRegistry().modules.keys.toSet()
        val ru = country.equals("RU", true)
        return buildList {
            MoveType.entries.forEach { moveType ->
                val setting = config.operations[moveType]
                // Types with an RU_ONLY reason are always dropped, and ruOnly types are also
                // dropped outside Russia. The country is compared ignoring case, and a null
                // country counts as not RU.
                if ((moveType.ruOnly && (!ru || setting?.reason == AvailabilityReason.RU_ONLY)) || setting?.reason == AvailabilityReason.RU_ONLY) {
                    return@forEach
                }
                // Checks run in order and the first match wins, so a disabled setting reports its
                // own reason even when offline.
                val reason =
                    when {
                        setting == null -> AvailabilityReason.UNKNOWN

                        !setting.enabled -> setting.reason ?: AvailabilityReason.FORBIDDEN

                        moveType == MoveType.PICKING && language?.lowercase(Locale.ROOT) in SiteTypes.siteTypes -> AvailabilityReason.VERTICAL

                        moveType !in installed -> AvailabilityReason.NOT_INSTALLED

                        moveType.offline == OfflineStrategy.NEEDS_NETWORK && !online -> AvailabilityReason.OFFLINE

                        else -> null
                    }
                add(BlockedItem(moveType, reason))
            }
        }
    }
}
