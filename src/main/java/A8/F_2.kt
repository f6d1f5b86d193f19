// Minified name of androidx.room.CoroutinesRoom: [c] runs a DAO callable in a write transaction.
package A8

import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import java.util.concurrent.Callable

object F_2 {
    suspend fun <R> c(db: RoomDatabase, callable: Callable<R>): R = CoroutinesRoom.execute(db, true, callable)
}
