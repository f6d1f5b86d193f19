/*
 * Resolves the order locations a staff member may see by loading staff data and passing it to
 * ProfileLocationsLoader. fetchLocations, also served as loadPoints, uses loadWithFallback, and
 * when no points resolve it throws if the lookup was invalid. fetchLocationsOrNull, also served as
 * fetchSafely, uses loadStaff and turns any failure into null. Both paths share one private
 * loader.
 */
package app.orders2

import app.staff.StaffLookupException
import app.staff.StaffLookupResult
import app.staff.StaffRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.serialization.json.Json

class LocationsRepository(
    private val api: ApiClient,
    scope: StaffRepository = api.staffRepository,
) : WaiterPointSource {
    private val staffRepository = scope
    private val json = Json { ConfigLambda.LENIENT_JSON_4(this) }

    suspend fun fetchLocations(): List<OrderLocation> {
        // Failures here propagate to the caller, unlike in fetchLocationsOrNull.
        val loadResult = staffRepository.loadWithFallback()
        val mainPoints = coroutineScope { loadPoints(loadResult) }
        if (mainPoints != null) {
            return mainPoints
        }
        // No points: an empty list is only acceptable when the staff lookup itself was valid.
        if (!loadResult.isValid) {
            throw StaffLookupException("Точки охвата сотрудника не прочитаны")
        }
        return emptyList()
    }

    suspend fun loadStaffSafely(): StaffLookupResult? =
        runCatching { staffRepository.loadStaff() }
            .getOrNull()

    suspend fun fetchLocationsOrNull(): List<OrderLocation>? {
        // A failed staff load returns null before any location request is made.
        val staffLoadResult = runCatching { staffRepository.loadStaff() }.getOrNull() ?: return null
        return runCatching { coroutineScope { loadLegacyPoints(staffLoadResult) } }.getOrNull()
    }

    override suspend fun loadPoints(): List<OrderLocation> = fetchLocations()

    override suspend fun fetchSafely(): List<OrderLocation>? = fetchLocationsOrNull()

    /** The locations [scope] lets the staff see, read by [ProfileLocationsLoader]; null when none resolve. */
    private suspend fun CoroutineScope.loadPoints(scope: StaffLookupResult?): List<OrderLocation>? =
        with(ProfileLocationsLoader(api, { runCatching { api.get("data.example", it) }.getOrNull() }, scope ?: StaffLookupResult.FULL)) { load() }

    /**
     * Requires a non-null lookup, so the FULL fallback in loadPoints never applies on this path.
     */
    private suspend fun CoroutineScope.loadLegacyPoints(scope: StaffLookupResult): List<OrderLocation>? = loadPoints(scope)
}
