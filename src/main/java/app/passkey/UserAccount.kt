package app.passkey

import android.app.Application
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import app.auth.AuthRepository

/**
 * The signed-in account's passkeys, managed through the brand's [PasskeyApi]. [version] grows with
 * each change (a Compose state), so screens showing the list reload it.
 */
class UserAccount(app: Application, private val sessions: AuthRepository) {
    var version: Int by mutableIntStateOf(0)
        private set

    private suspend fun session(): ApiSession {
        val bearer = sessions.getIdToken(false) ?: throw PasskeyException("signed_out", "Not signed in")
        return ApiSession(BrandApiFactory.brandFactory(sessions.currentBrand()) as PasskeyApi, bearer)
    }

    suspend fun listMatchingEntries(): List<PasskeyItem> = session().let { it.api.list(it.bearer) }

    suspend fun passkeys(): PasskeyList = session().let { it.api.passkeys(it.bearer) }

    /** The host the current brand's passkeys are made for. */
    suspend fun relyingParty(): String = PasskeyParser.resolveHost(sessions.currentBrand())

    suspend fun isSignedIn(): Boolean = sessions.isLoggedIn()

    /** Creates a passkey: [create] has the authenticator answer the options' JSON; the answer is stored. */
    suspend fun register(createdFrom: String, create: suspend (String) -> String) {
        val s = session()
        val options = s.api.registerOptions(s.bearer)
        s.api.register(s.bearer, options.challengeId, create(options.publicKeyJson), createdFrom)
        version++
    }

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
