package com.lanmevia.tsd.core.db

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Deletes one scope's session lines ([deleteEntries]) and sessions ([deleteState]). */
class ScopeDao(private val db: TsdDatabase) {

    suspend fun deleteEntries(scope: String) = delete("DELETE FROM tsd_lines WHERE identity = ?", scope)

    suspend fun deleteState(scope: String) = delete("DELETE FROM tsd_sessions WHERE identity = ?", scope)

    private suspend fun delete(sql: String, scope: String) = withContext(Dispatchers.IO) {
        db.openHelper.writableDatabase.execSQL(sql, arrayOf<Any>(scope))
    }
}
