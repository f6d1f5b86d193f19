package com.lanmevia.waiter.data

import android.content.Context

/**
 * Persists the chosen [AppMode]. [get] returns null when no mode is stored
 * or the stored name is not a known [AppMode].
 */
object AppModePrefs {
    private const val PREFS = "lanmevia_service_prefs"
    private const val KEY_MODE = "app_mode"

    /**
     * A stored name that matches no AppMode yields null instead of throwing.
     */
    fun get(ctx: Context): AppMode? =
        ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .getString(KEY_MODE, null)
            ?.let { name -> runCatching { AppMode.valueOf(name) }.getOrNull() }

    /**
     * apply() writes to disk asynchronously, but a get() right after already sees the new value.
     */
    fun set(ctx: Context, mode: AppMode) {
        ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .edit().putString(KEY_MODE, mode.name).apply()
    }
}
