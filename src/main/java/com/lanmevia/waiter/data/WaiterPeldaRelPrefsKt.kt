/*
 * Backs the ticket-sync bridge settings with the "ticket_sync_prefs" Preferences DataStore.
 */
package com.lanmevia.waiter.data

import android.content.Context
import androidx.datastore.preferences.preferencesDataStore

internal val Context.peldaRelDataStore by preferencesDataStore(name = "ticket_sync_prefs")
