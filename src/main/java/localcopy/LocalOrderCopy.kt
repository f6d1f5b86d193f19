package localcopy

import app.auth.AuthRepository
import com.lanmevia.sync.store.room.LocalCopyDatabase

/** The signed-in user's local copy of orders, read from [db] by [load]. */
class LocalOrderCopy(private val db: LocalCopyDatabase, private val sessions: AuthRepository) {
    /** Order JSON by order id for the session's user; empty before [load] and when signed out. */
    @Volatile
    var orders: Map<String, String> = emptyMap()
        private set

    suspend fun load() {
        val owner = sessions.session.value?.sub
        orders = if (owner == null) emptyMap() else db.localCopyDao().orders(owner)
    }
}
