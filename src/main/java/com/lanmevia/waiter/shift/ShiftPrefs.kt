/*
 * Persists, in a private SharedPreferences file, the calendar day the shift reminder was
 * dismissed, so reminder checks can compare it with today.
 */
package com.lanmevia.waiter.shift

import android.content.Context
import android.content.SharedPreferences

/** Stores the day on which the shift reminder was dismissed. */
class ShiftPrefs(ctx: Context) {
    private val prefs = ctx.getSharedPreferences("waiter_my_shift", Context.MODE_PRIVATE)

    /**
     * Null before any dismissal, so it never equals today and does not suppress the reminder.
     */
    fun reminderDismissedOn(): String? = prefs.getString(KEY_DISMISSED, null)

    /**
     * Keeps only the latest day, overwriting earlier ones; apply() saves asynchronously.
     */
    fun dismissReminder(date: String) = prefs.edit().putString(KEY_DISMISSED, date).apply()

    private companion object {
        const val KEY_DISMISSED = "reminder_dismissed_on"
    }
}
