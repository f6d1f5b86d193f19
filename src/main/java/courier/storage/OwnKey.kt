package courier.storage

/** Собственный ключ; [relPath] — относительный путь. */
internal data class OwnKey(val relPath: String) : ResolveResponse {

    /**
     * Logged as Own(...) rather than the default OwnKey(...).
     */
    override fun toString(): String = "Own(relPath=$relPath)"
}
