/*
 * Loads the owner's table codes and table-waiter assignments through s3, under a path built from
 * the id that s3.sessions.getOwnerId() returns. A failed read, a null read or a failed decode
 * gives an empty list or a default TableWaitersFile instead of an exception.
 */
package com.lanmevia.waiter.data

import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import app.orders2.ApiClient as S3Storage

/** Reads table codes and table-waiter assignments from storage. */
class TablesRepository(private val s3: S3Storage) {
    /**
     * ignoreUnknownKeys lets stored entries carry fields that CodeEntry lacks, and isLenient
     * accepts loosely formatted JSON.
     */
    private val json = Json { ignoreUnknownKeys = true; isLenient = true }

    /** Entries of type "Client" (or untyped) with a non-blank name are tables. When [locationId]
     *  is null, tables of every location are returned; otherwise only that location's. */
    suspend fun fetchTableCodes(locationId: String? = null): List<TableCode> {
        val userId = s3.sessions.getOwnerId()
        val raw = runCatching { s3.get("data.example", "users/$userId/codes.json") }.getOrNull() ?: return emptyList()
        val codes = runCatching {
            json.decodeFromString(MapSerializer(String.serializer(), CodeEntry.serializer()), raw)
        }.getOrNull() ?: return emptyList()
        // Example: {"a":{"name":"T2"},"b":{"type":"Menu","name":"X"}} keeps only a, giving
        // locationId "", fee off, type "percentage" and value 0.0. The sort is by string, so "T10"
        // comes before "T2".
        return codes.asSequence()
            .filter { (it.value.type == "Client") || (it.value.type == null) }
            .filter { !it.value.name.isNullOrBlank() }
            .filter { locationId == null || it.value.locationId == locationId }
            .map { (id, c) ->
                TableCode(
                    id = id,
                    name = c.name!!,
                    locationId = c.locationId ?: "",
                    serviceFeeEnabled = c.serviceFeeEnabled == true,
                    serviceFeeType = c.serviceFeeType ?: "percentage",
                    serviceFeeValue = c.serviceFeeValue ?: 0.0
                )
            }
            .sortedBy { it.name }
            .toList()
    }

    suspend fun fetchTableWaiters(): TableWaitersFile {
        val userId = s3.sessions.getOwnerId()
        val raw = runCatching { s3.get("data.example", "users/$userId/table-waiters.json") }.getOrNull()
            ?: return TableWaitersFile()
        return runCatching { json.decodeFromString(TableWaitersFile.serializer(), raw) }
            .getOrNull() ?: TableWaitersFile()
    }
}
