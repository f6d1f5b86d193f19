/*
 * Holds a key string as a ResolveResponse, printed as Foreign(key=…).
 */
package courier.storage

/** Чужой ключ. */
internal data class ForeignKey(val key: String) : ResolveResponse {

    override fun toString(): String = "Foreign(key=$key)"
}
