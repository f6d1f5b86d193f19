package app.pos

import app.pos.PosMenuUtils.fetchWithCache
import app.orders2.ApiClient
import kotlinx.serialization.json.Json

/** The floor plan of one location and the table codes placed on it. */
data class HallFloor(val floorplan: LocationFloorPlan?, val tableCodes: List<String>)

/** Reads the account's floor plans, `users/{uid}/floorplan.json` (location key -> halls). */
class TableStore(private val api: ApiClient) {
    private val json = Json { ignoreUnknownKeys = true }

    /** The floor plan file as read (fresh, cached, empty or failed). */
    suspend fun fetchFloorPlan(): CdnResult<FloorPlanFile> =
        fetchWithCache(api, "users/${api.sessions.getOwnerId()}/floorplan.json", FloorPlanFile()) {
            json.decodeFromString(FloorPlanFile.serializer(), it)
        }

    suspend fun loadFloorplan(locationKey: String): HallFloor {
        val file = fetchFloorPlan().data ?: FloorPlanFile()
        val plan = file.locations[locationKey]
        val codes = plan?.halls.orEmpty().flatMap { it.elements }.mapNotNull { it.codeId }.distinct()
        return HallFloor(plan, codes)
    }
}
