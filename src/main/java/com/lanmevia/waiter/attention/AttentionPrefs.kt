package com.lanmevia.waiter.attention

import android.content.Context
import android.content.SharedPreferences

import com.lanmevia.waiter.data.AppMode
import com.lanmevia.waiter.data.AppModePrefs

/**
 * Persists device-level attention settings plus the current account's
 * scope context.
 */
object AttentionPrefs {

    /**
     * Renaming this file drops the stored scope and the notify-all setting.
     */
    private const val FILE = "waiter_attention"

    private const val KEY_ROLE = "scope_role"
    private const val KEY_SUB = "scope_sub"
    private const val KEY_MY_TABLES = "scope_my_tables"
    private const val KEY_ASSIGNED_TABLES = "scope_assigned_tables"
    /** Whether to alert for orders owned by other devices; see [notifyAll]. */
    private const val KEY_NOTIFY_ALL = "notify_all"

    private fun prefs(ctx: Context): SharedPreferences =
        ctx.applicationContext.getSharedPreferences(FILE, Context.MODE_PRIVATE)

    /** Persist the current account's scope context. */
    fun saveScope(ctx: Context, scope: ScopeContext) {
        // apply() writes to disk asynchronously, but a loadScope that follows still sees the new
        // values. A null role or sub removes that key.
        prefs(ctx).edit()
            .putString(KEY_ROLE, scope.role)
            .putString(KEY_SUB, scope.mySub)
            .putStringSet(KEY_MY_TABLES, scope.myTables)
            .putStringSet(KEY_ASSIGNED_TABLES, scope.assignedTables)
            .apply()
    }

    /** Forget the scope context. */
    fun clearScope(ctx: Context) {
        // KEY_NOTIFY_ALL is not removed, so the notify-all setting survives clearing the scope.
        prefs(ctx).edit()
            .remove(KEY_ROLE).remove(KEY_SUB)
            .remove(KEY_MY_TABLES).remove(KEY_ASSIGNED_TABLES)
            .apply()
    }

    /** Rebuild the in-memory [ScopeContext] from the stored values. */
    fun loadScope(ctx: Context): ScopeContext {
        val p = prefs(ctx)
        val role = p.getString(KEY_ROLE, null)
        val mySub = p.getString(KEY_SUB, null)
        // The set from getStringSet must not be modified, so it is copied here. A missing key
        // gives an empty set.
        val myTables = p.getStringSet(KEY_MY_TABLES, null)?.toSet() ?: emptySet()
        val assignedTables = p.getStringSet(KEY_ASSIGNED_TABLES, null)?.toSet() ?: emptySet()
        // The install mode rides along with the scope.
        val monitor = AppModePrefs.get(ctx) == AppMode.MONITOR
        return ScopeContext(
            role = role,
            mySub = mySub,
            myTables = myTables,
            assignedTables = assignedTables,
            monitorMode = monitor,
            notifyAll = p.getBoolean(KEY_NOTIFY_ALL, false),
        )
    }

    /**
     * Whether alerts for orders owned by other devices are enabled. Off by default.
     */
    fun notifyAll(ctx: Context): Boolean = prefs(ctx).getBoolean(KEY_NOTIFY_ALL, false)

    fun setNotifyAll(ctx: Context, on: Boolean) {
        prefs(ctx).edit().putBoolean(KEY_NOTIFY_ALL, on).apply()
    }
}
