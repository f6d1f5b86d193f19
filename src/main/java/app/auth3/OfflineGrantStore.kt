/*
 * Gives each Context a Preferences DataStore, which the delegate shares per process. Two string
 * keys name the entries where the grant and the JWKS are stored as JSON.
 */
package app.auth3

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore

// DataStore
val Context.offlineGrantDataStore: DataStore<Preferences> by preferencesDataStore(name = "lanmevia_offline_grant")
val grantJsonKey = stringPreferencesKey("grant_json")
val jwksJsonKey = stringPreferencesKey("jwks_json")
