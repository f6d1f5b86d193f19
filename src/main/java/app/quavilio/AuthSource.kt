package app.quavilio

/** Gives the single-use grant a bridge call carries; [forceRefresh] skips a cached one. */
interface AuthSource {
    suspend fun requestToken(forceRefresh: Boolean): String?
}
