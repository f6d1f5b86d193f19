package app.auth2

/** Supplies [S3Client] its signing session; [invalidate] drops a cached one so the next [get] fetches anew. */
interface ReadFrameState {
    suspend fun get(): CredentialSession

    fun invalidate()
}
