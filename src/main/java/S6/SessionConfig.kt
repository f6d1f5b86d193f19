package S6

import android.content.Context
import app.auth.AuthRepository
import app.sync2.SyncEngine2

/**
 * What the app gives the order sync sessions: the device's stable identity, the store finished
 * order files are written to, and the pass over pending work older versions left behind.
 */
class SessionConfig(
    val identity: (Context) -> String,
    val orderSourceFactory: (Context, AuthRepository) -> OrderStore,
    val pendingProcessor: suspend (Context, SyncEngine2) -> Unit,
)
