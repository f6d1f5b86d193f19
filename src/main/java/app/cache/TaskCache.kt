package app.cache

import android.content.Context
import android.content.SharedPreferences

/** The offline copy of the task lists: one body per scope and filter, with its save time under "t:<key>". */
class TaskCache(context: Context) {
    val delegate: SharedPreferences = context.applicationContext.getSharedPreferences("sample_tsd_tasks", Context.MODE_PRIVATE)

    fun buildKey(scope: String, mine: Boolean): String = "$scope|" + if (mine) "mine" else "all"
}
