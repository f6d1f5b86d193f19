/*
 * Declares one preferences DataStore on Context, stored under the file name qr_session, for
 * app-wide use.
 */
package app.auth

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

val Context.qrDataStore: DataStore<Preferences> by preferencesDataStore(name = "qr_session")
