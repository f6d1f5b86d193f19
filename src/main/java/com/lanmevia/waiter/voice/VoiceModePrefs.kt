/*
 * Keeps voice settings in a private SharedPreferences file: a voice-mode flag, a do-not-disturb
 * flag, an announcement volume, and a map from key codes to VoiceKeyAction. Bindings are stored as
 * a string set of "keyCode:ACTION" entries. Every binding change reads the whole map, edits it,
 * and writes the full set back with asynchronous apply.
 */
package com.lanmevia.waiter.voice

import android.content.Context
import android.content.SharedPreferences

object VoiceModePrefs {
    private const val KEY_BINDINGS = "key_bindings"

    private const val FILE = "lanmevia_waiter_voice"
    private const val KEY_MODE = "voice_mode"
    private const val KEY_DND = "announce_dnd"
    private const val KEY_VOLUME = "announce_volume"

    private fun prefs(context: Context): SharedPreferences =
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE)

    fun voiceMode(context: Context): Boolean = prefs(context).getBoolean(KEY_MODE, false)

    fun setVoiceMode(context: Context, enabled: Boolean) {
        prefs(context).edit().putBoolean(KEY_MODE, enabled).apply()
    }

    fun dnd(context: Context): Boolean = prefs(context).getBoolean(KEY_DND, false)

    fun setDnd(context: Context, enabled: Boolean) {
        prefs(context).edit().putBoolean(KEY_DND, enabled).apply()
    }

    /**
     * Defaults to full volume when nothing is stored.
     */
    fun volume(context: Context): Float = prefs(context).getFloat(KEY_VOLUME, 1f)

    private fun defaultBindings(): Set<String> =
        setOf(
            "24:PUSH_TO_TALK",
            "25:CONFIRM",
        )

    fun bindings(context: Context): Map<Int, VoiceKeyAction> {
        // The defaults apply only when the key is absent. A stored empty set means no bindings at
        // all.
        val raw = prefs(context).getStringSet(KEY_BINDINGS, defaultBindings()) ?: emptySet()
        return parseBindingEntries(raw)
    }

    /**
     * Entries with no colon, a leading colon, a non-integer code or an unknown action name are
     * dropped. For example, "24:PUSH_TO_TALK" becomes 24 to PUSH_TO_TALK, while "x:CONFIRM" is
     * skipped.
     */
    fun parseBindingEntries(raw: Set<String>): Map<Int, VoiceKeyAction> =
        raw
            .mapNotNull { entry ->
                val idx = entry.indexOf(':')
                if (idx <= 0) return@mapNotNull null
                val key = entry.substring(0, idx).toIntOrNull() ?: return@mapNotNull null
                val action = runCatching { VoiceKeyAction.valueOf(entry.substring(idx + 1)) }.getOrNull()
                    ?: return@mapNotNull null
                key to action
            }
            .toMap()

    /**
     * If several codes map to the action, the first in map order wins.
     */
    fun keyFor(context: Context, action: VoiceKeyAction): Int? =
        bindings(context).entries.firstOrNull { it.value == action }?.key

    fun setBinding(context: Context, keyCode: Int, action: VoiceKeyAction) {
        val map = bindings(context).toMutableMap()
        // Removing the action's old entries first keeps each action on at most one key. Assigning
        // the code then replaces any action it had. From the defaults, binding 25 to PUSH_TO_TALK
        // leaves only 25:PUSH_TO_TALK, with CONFIRM unbound.
        map.entries.removeAll { it.value == action }
        map[keyCode] = action
        persist(context, map)
    }

    fun clearAction(context: Context, action: VoiceKeyAction) {
        val map = bindings(context).toMutableMap()
        map.entries.removeAll { it.value == action }
        // Writing even an empty map stores an empty set, so the defaults do not come back.
        persist(context, map)
    }

    private fun persist(context: Context, map: Map<Int, VoiceKeyAction>) {
        prefs(context).edit()
            .putStringSet(KEY_BINDINGS, map.entries.map { "${it.key}:${it.value.name}" }.toSet())
            .apply()
    }

    fun setVolume(context: Context, value: Float) {
        prefs(context).edit().putFloat(KEY_VOLUME, value.coerceIn(0f, 1f)).apply()
    }
}
