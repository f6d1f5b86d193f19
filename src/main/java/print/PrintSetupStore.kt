package print

import android.content.SharedPreferences
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.serialization.json.Json

/** Print settings kept as JSON in [prefs]; every update is saved at once. */
class PrintSetupStore(private val prefs: SharedPreferences) {
    private val json = Json { ignoreUnknownKeys = true }
    private val _state = MutableStateFlow(
        prefs.getString(KEY, null)
            ?.let { runCatching { json.decodeFromString(PrintSetup.serializer(), it) }.getOrNull() }
            ?: PrintSetup()
    )
    val state: StateFlow<PrintSetup> = _state

    @Synchronized
    fun update(change: (PrintSetup) -> PrintSetup) {
        val next = change(_state.value)
        _state.value = next
        prefs.edit().putString(KEY, json.encodeToString(PrintSetup.serializer(), next)).apply()
    }

    private companion object {
        const val KEY = "setup"
    }
}
