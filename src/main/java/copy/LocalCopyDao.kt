package copy

import androidx.room.RoomDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The local copy's orders: each owner's orders as JSON, by order id ([orders]); [clear] drops them all. */
class LocalCopyDao(private val db: RoomDatabase) {

    suspend fun orders(owner: String): Map<String, String> = withContext(Dispatchers.IO) {
        db.query("SELECT id, json FROM local_orders WHERE owner = ?", arrayOf<Any?>(owner)).use { cursor ->
            buildMap { while (cursor.moveToNext()) put(cursor.getString(0), cursor.getString(1)) }
        }
    }

    suspend fun clear() = withContext(Dispatchers.IO) {
        db.openHelper.writableDatabase.execSQL("DELETE FROM local_orders")
    }
}
