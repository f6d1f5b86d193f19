/*
 * Groups a surface's sync engine, pairing, transport and coroutine scope so a BridgeManager can be
 * built from them on first use.
 */
package app.orders

import android.content.Context
import app.lan.BridgeManager
import app.sync2.CommandHandler
import app.sync2.SyncEngine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * One surface's engine, pairing, transport and scope; the bridge is built on
 * first use.
 */
internal class SurfaceContext(
    val engine: SyncEngine,
    val binding: PairingHolder,
    transport: SignalTransport,
    val surface: String,
    val installationId: String,
    val context: Context,
    val onStart: (() -> Unit)?,
    val onStop: (() -> Unit)?,
) {
    /**
     * Exposes the transport only through the CommandHandler interface, and this is the instance
     * the bridge receives.
     */
    val transport: CommandHandler = transport

    val lazyBridge = lazy {
        BridgeManager(
            context,
            scope,
            surface,
            installationId,
            engine.store,
            this.transport,
            { binding.cachedClient },
            { onStart?.invoke(); onStop?.invoke(); null },
        )
    }
    /**
     * With a SupervisorJob, one failing child does not cancel its siblings. The lazy bridge reads
     * this field only on first access, so declaring it later is harmless.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
}
