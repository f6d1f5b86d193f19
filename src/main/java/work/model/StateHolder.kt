package work.model

import android.content.Context
import androidx.datastore.preferences.core.edit
import app.auth2.SessionTokens
import app.auth2.authTokenDataStore
import app.auth2.tokensJsonKey
import kotlinx.coroutines.flow.first
import kotlinx.serialization.json.Json

/** Keeps the signed-in user's [SessionTokens] in the lanmevia_auth_tokens DataStore. */
class StateHolder(context: Context) {
    private val store = context.applicationContext.authTokenDataStore
    private val json = Json { ignoreUnknownKeys = true }

    /** Stored tokens, or null when none are stored or they no longer parse. */
    suspend fun read(): SessionTokens? {
        val raw = store.data.first()[tokensJsonKey] ?: return null
        return runCatching { json.decodeFromString(SessionTokens.serializer(), raw) }.getOrNull()
    }

    suspend fun save(tokens: SessionTokens) {
        store.edit { it[tokensJsonKey] = json.encodeToString(SessionTokens.serializer(), tokens) }
    }

    suspend fun clear() {
        store.edit { it.remove(tokensJsonKey) }
    }
}
