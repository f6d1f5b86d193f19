package app.pos

import app.orders2.ApiClient
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

class StaffRepository(private val s3: ApiClient) {
  /**
   * Extra keys in the stored JSON files are skipped instead of failing the decode.
   */
  private val stateFlow = Json { ignoreUnknownKeys = true }

  suspend fun fetchCodes(accountId: String): CdnResult<List<CodeEntry>> =
    fetchWithCache(
      s3,
      "users/${s3.sessions.getOwnerId()}/codes.json",
      emptyList(),
    ) { json -> stateFlow.decodeFromString(ListSerializer(CodeEntry.serializer()), json) }

  /**
   * A result with null data yields an empty list.
   */
  suspend fun loadCodes(accountId: String): List<CodeEntry> =
    fetchCodes(accountId).data.orEmpty()

  suspend fun fetchWaiters(): CdnResult<TableWaitersFile> =
    fetchWithCache(
      s3,
      "users/${s3.sessions.getOwnerId()}/table-waiters.json",
      TableWaitersFile(),
    ) { json -> stateFlow.decodeFromString(TableWaitersFile.serializer(), json) }

  suspend fun loadWaiters(): TableWaitersFile =
    fetchWaiters().data ?: TableWaitersFile()


  /** [codes] plus the registry's codes of [locationId] (users/{uid}/codes.json), each once. */
  suspend fun mergeRegistryCodes(locationId: String, codes: List<String>, accountId: String?): List<String> =
    (codes + loadCodes(accountId.orEmpty()).filter { it.locationId == locationId }.mapNotNull { it.name }).distinct()
}
