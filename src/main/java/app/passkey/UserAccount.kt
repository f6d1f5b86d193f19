package app.passkey

import android.app.Application
import app.auth.AuthRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The signed-in account's passkeys, managed through the brand's [PasskeyApi]. [version] grows with
 * each change, so screens showing the list reload it.
 */
class UserAccount(app: Application, private val sessions: AuthRepository) {
    private val _version = MutableStateFlow(0)
    val versions: StateFlow<Int> = _version.asStateFlow()
    val version: Int get() = _version.value

    private suspend fun session(): ApiSession {
        val bearer = sessions.getIdToken(false) ?: throw PasskeyException("signed_out", "Not signed in")
        return ApiSession(BrandApiFactory.brandFactory(sessions.currentBrand()) as PasskeyApi, bearer)
    }

    suspend fun listMatchingEntries(): List<PasskeyItem> = session().let { it.api.list(it.bearer) }

    /** Renames passkey [id] to [name]. */
    suspend fun loadPasskeyName(id: String, name: String) {
        session().let { it.api.rename(it.bearer, id, name) }
        _version.value++
    }

    suspend fun delete(id: String) {
        session().let { it.api.delete(it.bearer, id) }
        _version.value++
    }
}
