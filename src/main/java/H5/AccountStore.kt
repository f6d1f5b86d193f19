package H5

import android.content.Context
import app.auth.AuthRepository

/** The account's support code (kept 24 h with its save time) and the app key telemetry reports under. */
object AccountStore {
    @Volatile
    var cachedCode: Pair<String, Long>? = null

    /** A support code as telemetry carries it. */
    val codePattern = Regex("[A-Za-z0-9_.:-]{1,64}")

    /** The owner id of the signed-in account; null when no one is signed in. */
    suspend fun loadAppKey(context: Context): String? {
        val sessions = AuthRepository(context)
        return if (sessions.isLoggedIn()) sessions.getOwnerId() else null
    }
}
