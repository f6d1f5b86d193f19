/*
 * Finds the current user's id, display name and role, preferring the owner's staff roster, then
 * the auth repository, then fixed fallbacks.
 */
package app.orders2

import app.auth.AuthRepository
import kotlinx.serialization.json.Json

class EmployeeResolver(
    private val s3: ApiClient,
    private val repository: AuthRepository,
) {
    /**
     * Unknown keys are ignored so roster entries carrying extra fields still decode.
     */
    private val json = Json {
        ignoreUnknownKeys = true
        isLenient = true
    }

    suspend fun resolveEmployee(): ResolvedEmployee {
        // Not wrapped in runCatching, so a failure here propagates to the caller.
        val uid = s3.sessions.getSubject()
        val authName = runCatching { repository.getUserName() }.getOrNull()
        val authRole = runCatching { repository.getRole() }.getOrNull()
        val ownerUid = runCatching { s3.sessions.getOwnerId() }.getOrNull()

        // A missing owner, a failed fetch, a parse error or no matching uid all give a null roster
        // entry.
        val roster = ownerUid?.let { owner ->
            runCatching {
                val body = s3.fetchText("data.storage.example", "users/$owner/staff/employees.json")
                json.decodeFromString<EmployeesFile>(body).employees.firstOrNull { it.uid == uid }
            }.getOrNull()
        }

        // Blank values count as missing, so a blank roster name falls through to the auth name.
        val name = roster?.name?.takeIf { it.isNotBlank() }
            ?: authName?.takeIf { it.isNotBlank() }
            ?: "—"
        val role = roster?.role?.takeIf { it.isNotBlank() }
            ?: authRole?.takeIf { it.isNotBlank() }
            ?: if (ownerUid == uid) "owner" else "waiter"

        return ResolvedEmployee(uid = uid, name = name, role = role)
    }
}
