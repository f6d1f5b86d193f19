package app.push

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/** Preferences store for push installation data. */
internal val Context.pushInstallationStore: DataStore<Preferences>
    by preferencesDataStore("push_installation")
