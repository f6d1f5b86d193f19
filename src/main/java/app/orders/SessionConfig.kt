/*
 * Holds a session's settings: the caller supplies the installation-id supplier, writer and
 * optional error handler, and every other value is fixed, with no metadata, NoOpHandler for
 * per-command metadata, null callbacks and a default SyncPolicy.
 */
package app.orders

import app.reconcile.Route
import app.sync2.SyncPolicy
import kotlinx.serialization.json.JsonObject

internal class SessionConfig(
    val installationId: suspend () -> String,
    val writer: (String, String) -> Unit,
    val errorHandler: ((Route, String, JsonObject) -> Unit)?,
) {
    val surfaceName: String = "waiter"
    val version: String = "0.1.35630 (35630)"
    val metadata: Map<String, String> = emptyMap()
    val metadataFor: (Route, String, JsonObject) -> Map<String, String> = NoOpHandler
    val onCommand: ((String) -> Unit)? = null
    val settings: SyncPolicy = SyncPolicy()
    val onResponse: ((String) -> Unit)? = null
    val onFailure: ((String) -> Unit)? = null
}
