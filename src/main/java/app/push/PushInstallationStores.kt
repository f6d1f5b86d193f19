package app.push

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import app.camera.DataStoreFactory

/** Preferences store for push installation data. */
internal val Context.pushInstallationStore: DataStore<Preferences>
    by DataStoreFactory.create("push_installation")
