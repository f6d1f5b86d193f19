/*
 * Supplies a metadata function that ignores its route, operation id and payload and returns an
 * empty map.
 */
package app.orders

import app.reconcile.Route
import kotlinx.serialization.json.JsonObject

/** Contributes no entries for any command. */
internal object NoOpHandler : (Route, String, JsonObject) -> Map<String, String> {
    override fun invoke(route: Route, operationId: String, payload: JsonObject): Map<String, String> = emptyMap()
}
