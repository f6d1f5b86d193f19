/*
 * Holds a key string as a ResolveResponse, printed as Ingest(key=…).
 */
package courier.storage

/** Ключ для ингеста. */
internal data class IngestKey(val key: String) : ResolveResponse {

    override fun toString(): String = "Ingest(key=$key)"
}
