package app.auth

import app.auth2.TokenUpload
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import work.model.CognitoClient

/** Runs the single-argument request on the IO dispatcher. */
class UploadCoroutine @JvmOverloads constructor() : suspend (String) -> Unit {
    override suspend fun invoke(p1: String) {
        // Suspends until the request finishes on IO; its result is discarded.
        withContext(Dispatchers.IO, TokenUpload(CognitoClient(), p1))
    }
}
