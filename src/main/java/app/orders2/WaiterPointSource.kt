package app.orders2

import app.staff.LocationsResponse

/** Where the waiter's locations come from ([LocationsRepository]): [loadPoints] fails when the staff scope can't be read, [fetchSafely] gives null instead. */
interface WaiterPointSource {
    suspend fun loadPoints(): List<OrderLocation>

    suspend fun fetchSafely(): List<OrderLocation>?
}

/** A location as [LocationsRepository] hands it out. */
typealias OrderLocation = LocationInfo

/** Whether a staff lookup gave a scope at all. */
internal val LocationsResponse?.isValid: Boolean get() = this != null
