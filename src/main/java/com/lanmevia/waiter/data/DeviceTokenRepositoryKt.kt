package com.lanmevia.waiter.data

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/**
 * Preferences DataStore for push token data.
 *
 * File: `files/datastore/push_token.preferences_pb`
 */
internal val Context.pushDataStore: DataStore<Preferences> by preferencesDataStore(name = "push_token")
