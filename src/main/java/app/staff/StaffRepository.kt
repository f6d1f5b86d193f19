package app.staff

import app.auth.Delivery
import app.core.staffMeApiPath
import logging.LoggerHolder
import java.io.IOException
import java.util.concurrent.CancellationException

class StaffRepository(
    private val source: suspend () -> StaffMeResponse,
    private val decoder: suspend () -> String,
    private val remote: Delivery?,
) {

    /**
     * Отказ источника даёт null, а не исключение; при совпадении id и key
     * сразу возвращается [LocationsResponse.FULL].
     */
    suspend fun loadStaff(): LocationsResponse? {
        val locationCode = runCatching { source() }.getOrNull() ?: return null
        // An empty id never matches, so an empty id and key still go to the lookup.
        return if (locationCode.id.isNotEmpty() && locationCode.id == locationCode.key) {
            LocationsResponse.FULL
        } else {
            fetchRemote(locationCode)
        }
    }

    /** Разбор сохранённого ответа; без хранилища или при его ошибке — null. */
    suspend fun fetchRemote(locationCode: StaffMeResponse): LocationsResponse? {
        val rem = remote ?: return null
        // A read failure and a missing entry both end in null.
        val body = runCatching { rem.read(staffMeApiPath(locationCode)) }
            .getOrNull() ?: return null
        return StaffScopeParser.parse(body, locationCode.id)
    }

    /**
     * Если свежий ответ не получен или не разобран, берёт сохранённый; если нет и его —
     * бросает [StaffLookupException] с исходной причиной.
     */
    @Throws(StaffLookupException::class)
    suspend fun loadWithFallback(): LocationsResponse? {
        // Unlike loadStaff, a source failure propagates here instead of becoming null.
        val locationCode = source()
        if (locationCode.id.isNotEmpty() && locationCode.id == locationCode.key) {
            return LocationsResponse.FULL
        }
        return try {
            val resourceBody = decoder()
            // A body that fails to parse counts as a failure, so it is neither stored nor
            // returned.
            val parsed = StaffScopeParser.parse(resourceBody, locationCode.id)
                ?: throw IOException("staff/me: ответ не разобран")
            // Сохранение ответа не обязательно: его сбой не отменяет успешный разбор.
            runCatching { remote?.write(staffMeApiPath(locationCode), resourceBody) }
            parsed
        } catch (e: CancellationException) {
            throw e
        } catch (resourceFailure: Exception) {
            val resourceFailureFinal2 = resourceFailure
            // The original failure, not the storage miss, becomes the cause.
            val fallback = fetchRemote(locationCode) ?: throw StaffLookupException(
                "Охват точек сотрудника не прочитан",
                resourceFailureFinal2
            )
            LoggerHolder.logger.log()
            fallback
        }
    }

    companion object {
        val lazyValue = lazy { FiscalServiceHolder.instance }
    }
}
