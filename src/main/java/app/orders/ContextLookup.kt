/*
 * Gets a sync session for the context, with both other arguments null, and returns its engine or
 * null.
 */
package app.orders

import android.content.Context
import app.sync2.SyncEngine

internal class ContextLookup {
    suspend operator fun invoke(context: Context): SyncEngine? = SyncSessionManager.obtainSession(context, null, null)?.engine
}
