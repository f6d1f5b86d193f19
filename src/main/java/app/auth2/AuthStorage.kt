/*
 * Provides a Context-scoped Preferences DataStore for auth tokens and the key holding them as
 * JSON.
 */
package app.auth2

import android.content.Context
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore

val Context.authTokenDataStore by preferencesDataStore("lanmevia_auth_tokens")

val tokensJsonKey = stringPreferencesKey("tokens_json")
