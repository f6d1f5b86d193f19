/*
 * Decides what a signed-in user may access. resolveName grants owner status when the subject
 * equals the owner id, and otherwise carries the stored role as the tier. resolveRoles adds a
 * section list read from fetched staff metadata, and keeps the resolveName result when the
 * metadata is missing or fails its checks.
 */
package app.orders2

import app.auth.AuthRepository
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlin.coroutines.cancellation.CancellationException

class ReceiptResolver(val service: ApiClient, val model: AuthRepository) {
    private val fallback: suspend () -> String? = { service.fetchStaffMetadata() }
    suspend fun resolveName(): StaffAccess {
        val sub = runCatching { model.getSubject() }.getOrNull() ?: ""
        val owner = runCatching { model.getOwnerId() }.getOrNull().orEmpty()
        // A failed or empty subject never matches, so owner status needs a non-empty subject equal
        // to the owner id.
        if (sub.isNotEmpty() && sub == owner) return StaffAccess(true, null, null)
        val role = runCatching { model.getRole() }.getOrNull()
        return StaffAccess(false, role, null)
    }

    suspend fun resolveRoles(): StaffAccess {
        val name = resolveName()
        if (name.isOwner) return name
        val sub = runCatching { model.getSubject() }.getOrNull() ?: ""
        // Cancellation is rethrown so the coroutine still stops, and any other failure counts as
        // having no metadata.
        val metaJson = runCatching { fallback() }.onFailure { if (it is CancellationException) throw it }.getOrNull()
        if (metaJson == null) return name
        var finalSections: List<String>? = null
        val root = runCatching { RolePermissions.roleSet.parseToJsonElement(metaJson) as? JsonObject }.getOrNull()
        if (root != null) {
            val isEmployee = (root["isEmployee"] as? JsonPrimitive)?.booleanOrNull == true
            // Only trust the metadata when it belongs to the signed-in employee
            if (isEmployee && !sub.isBlank() && RolePermissions.readStringOrEmpty("sub", root) == sub.trim()) {
                val sections = (root["roleDoc"] as? JsonObject)?.let { roleDoc ->
                    (roleDoc["sections"] as? JsonArray)?.mapNotNull { element ->
                        (element as? JsonPrimitive)?.takeIf { it.isString }?.content
                    }
                }
                val roleId = RolePermissions.readStringOrEmpty("roleId", root).ifEmpty { null }
                val role = RolePermissions.readStringOrEmpty("role", root).ifEmpty { null }
                // Sections from roleDoc win when they are non-empty, or even when empty if roleId
                // is phone. Otherwise rolePermissions is looked up by roleId, then by role, else
                // the list is empty. For example, empty sections with roleId x give
                // rolePermissions["x"].
                finalSections = if (sections != null && (sections.isNotEmpty() || roleId == "phone")) {
                    sections
                } else {
                    roleId?.let { RolePermissions.rolePermissions[it] as List<String>? } ?: role?.let { RolePermissions.rolePermissions[it] as List<String>? } ?: emptyList()
                }
            }
        }
        // isOwner is false by this point, because owners returned earlier, and the tier comes
        // unchanged from resolveName.
        if (finalSections != null) return StaffAccess(name.isOwner, name.tier, finalSections)
        return name
    }
}
