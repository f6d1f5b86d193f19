package app.orders2

import app.camera.JsonConfigBuilders.buildJsonConfig
import app.staff.StaffLookupException
import app.staff.StaffLookupResult
import app.staff.StaffRepository
import kotlinx.coroutines.coroutineScope

class LocationsRepository(
    private val api: ApiClient,
    scope: StaffRepository = api.staffRepository,
) {
    private val staffRepository = scope
    private val json = buildJsonConfig(ConfigLambda.CONFIG_4)

    suspend fun fetchLocations(): List<OrderLocation> {
        val loadResult = staffRepository.loadWithFallback()
        // coroutineScope returns only after any coroutines started inside loadPoints finish; a
        // child failure is rethrown here.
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
        // Any failure, from the staff load or the legacy points, yields null instead of an
        // exception.
        val staffLoadResult = runCatching { staffRepository.loadStaff() }.getOrNull() ?: return null
        return runCatching { coroutineScope { loadLegacyPoints(staffLoadResult) } }.getOrNull()
    }
}
