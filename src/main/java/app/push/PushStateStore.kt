package app.push

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.first

/**
 * Push state persisted as a single JSON blob under STATE_KEY.
 * load() returns the default state on a missing or unparseable blob;
 * save() writes the whole blob.
 */
internal class PushStateStore(
    private val dataStore: DataStore<Preferences>,
) {

    suspend fun load(): PushState {
        // No stored blob yields the default state.
        val blob = dataStore.data.first()[STATE_KEY] ?: return PushState()
        return try {
            PushApiClient.DEFAULT_JSON.decodeFromString(PushState.serializer(), blob)
        } catch (_: Throwable) {
            PushState()
        }
    }

    suspend fun save(next: PushState) {
        // Overwrites the whole blob; nothing outside next is kept.
        dataStore.edit { it[STATE_KEY] = PushApiClient.DEFAULT_JSON.encodeToString(PushState.serializer(), next) }
    }

    companion object {
        /** Preferences key of the JSON blob. */
        val STATE_KEY = stringPreferencesKey("state_v1")
    }
}
