/*
 * Loads the owner's table codes and table-waiter assignments through fetchWithCache, building each
 * path from the session's owner id. Decoded codes become TableCode values. A missing name falls
 * back to the id, a missing fee type to percentage and a missing fee value to zero. The fee is
 * enabled only when the entry says true. The load helpers drop the CdnResult wrapper and
 * substitute empty values.
 */
package app.pos

import app.pos.PosMenuUtils.fetchWithCache
import app.orders2.ApiClient
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

class StaffRepository(private val s3: ApiClient) {
  /**
   * Lenient decoder: keys the data classes lack are ignored rather than failing the parse.
   */
  private val stateFlow = Json { ignoreUnknownKeys = true }

  /** The owner's codes.json, an object keyed by table id, as table codes. */
  suspend fun fetchCodes(accountId: String?): CdnResult<List<TableCode>> =
    fetchWithCache(
      s3,
      "users/${s3.sessions.getOwnerId()}/codes.json",
      emptyList(),
    ) { json ->
      stateFlow.decodeFromString(MapSerializer(String.serializer(), CodeEntry.serializer()), json).map { (id, c) ->
        TableCode(id, c.name ?: id, c.locationId.orEmpty(), c.serviceFeeEnabled == true, c.serviceFeeType ?: "percentage", c.serviceFeeValue ?: 0.0)
      }
    }

  /**
   * Missing data yields an empty list, so callers never get null.
   */
  suspend fun loadCodes(accountId: String?): List<TableCode> =
    fetchCodes(accountId).data.orEmpty()

  suspend fun fetchWaiters(): CdnResult<TableWaitersFile> =
    fetchWithCache(
      s3,
      "users/${s3.sessions.getOwnerId()}/table-waiters.json",
      TableWaitersFile(),
    ) { json -> stateFlow.decodeFromString(TableWaitersFile.serializer(), json) }

  /**
   * Falls back to a new default TableWaitersFile when the result has no data.
   */
  suspend fun loadWaiters(): TableWaitersFile =
    fetchWaiters().data ?: TableWaitersFile()


  /** [codes] plus the registry's codes of [locationId] (users/{uid}/codes.json), each once. */
  suspend fun mergeRegistryCodes(locationId: String, codes: List<String>, accountId: String?): List<String> =
    (codes + loadCodes(accountId.orEmpty()).filter { it.locationId == locationId }.map { it.id }).distinct()
}
