/*
 * Merges advert lists, keeping all existing adverts plus incoming ones with unseen nodeIds.
 */
package app.lan

object AdvertSubtractor {
    fun subtract(existing: List<LanAdvert>, incoming: List<LanAdvert>): List<LanAdvert> {
        val kept = incoming.filter { cand -> existing.none { it.nodeId == cand.nodeId } }
        return existing + kept
    }
}
