package app.passkey

import android.app.Application
import app.auth.AuthRepository

/**
 * The signed-in account's passkeys, managed through the brand's [PasskeyApi]. [version] grows with
 * each change, so screens showing the list reload it.
 */
class UserAccount(app: Application, private val sessions: AuthRepository) {
    var version: Int = 0
        private set

    private suspend fun session(): ApiSession {
        val bearer = sessions.getIdToken(false) ?: throw PasskeyException("signed_out", "Not signed in")
        return ApiSession(BrandApiFactory.brandFactory(sessions.currentBrand()) as PasskeyApi, bearer)
    }

    suspend fun listMatchingEntries(): List<PasskeyItem> = session().let { it.api.list(it.bearer) }

    /** Renames passkey [id] to [name]. */
    suspend fun loadPasskeyName(id: String, name: String) {
        session().let { it.api.rename(it.bearer, id, name) }
        version++
    }

    suspend fun delete(id: String) {
        session().let { it.api.delete(it.bearer, id) }
        version++
    }
}
