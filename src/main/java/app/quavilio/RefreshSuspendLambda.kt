/*
 * Requests an ID token from the repository without forcing a refresh.
 */
package app.quavilio

import app.auth.AuthRepository

private suspend fun refreshIdToken(repository: AuthRepository) =
    repository.getIdToken(forceRefresh = false)
