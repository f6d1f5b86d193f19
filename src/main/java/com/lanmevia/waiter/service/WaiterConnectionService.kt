package com.lanmevia.waiter.service

import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.lifecycleScope
import app.auth.AuthRepository
import compat.startForegroundWithType
import logging.LoggerHolder
import net.AiSpec
import app.orders2.ConnectionState
import app.orders2.TerminalSocketClient
import app.orders2.WsMessage
import com.lanmevia.waiter.attention.BackgroundAttention
import com.lanmevia.waiter.attention.EventSource
import com.lanmevia.waiter.attention.factsFromWs
import com.lanmevia.waiter.i18n.I18n
import com.lanmevia.waiter.notify.Notifications
import jb.C_2
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * Keeps the waiter's socket connection alive in a foreground service while the
 * app is in the background, so order events still reach attention handling.
 *
 * It checks the sign-in state before connecting and stops itself when the
 * user is not signed in.
 */
class WaiterConnectionService : LifecycleService() {

    private lateinit var sessions: AuthRepository
    private var ws: TerminalSocketClient? = null
    /** The baseline is seeded once per service lifetime. */
    private var seeded = false

    override fun onCreate() {
        super.onCreate()
        Notifications.ensureChannels(this)
        sessions = AuthRepository(applicationContext)
    }

    /**
     * Promotes the service to the foreground before anything else; if that
     * fails, the service stops without connecting.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // LifecycleService needs this call to dispatch its lifecycle events.
        super.onStartCommand(intent, flags, startId)
        val prefs = applicationContext.getSharedPreferences("lanmevia_device_prefs", MODE_PRIVATE)
        // Background mode turned off: stop without going to the foreground,
        // holding Wi-Fi or opening the socket.
        if (!prefs.getBoolean("background_mode_enabled", true)) {
            stopSelf()
            return START_NOT_STICKY
        }

        // A service started with startForegroundService must reach the foreground promptly; if
        // promotion fails, it stops instead of running without a notification.
        val promoted = startAsForeground(I18n.strings(Locale.getDefault().language).svcWaitingForOrders)
        if (!promoted) {
            stopSelf()
            return START_NOT_STICKY
        }

        // Held until the service is destroyed.
        if (prefs.getBoolean("wifi_keep_alive_enabled", true)) {
            AiSpec.keepAlive.acquire(this)
        }

        // Cleared on every normal start so that restartIfTimedOut only acts after the system's own
        // timeout.
        stoppedByTimeout = false
        // A repeated start command, including a sticky restart, reuses the existing client rather
        // than opening a second socket.
        if (ws == null) start()
        return START_STICKY
    }

    private fun startAsForeground(text: String): Boolean {
        val notification = Notifications.serviceNotification(this, text)
        return runCatching {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                startForegroundWithType(this, notification)
            } else {
                startForeground(1001, notification)
            }
        }.onFailure {
            LoggerHolder.e()
        }.isSuccess
    }

    private fun start() {
        val client = TerminalSocketClient(sessions)
        ws = client
        // Jobs on lifecycleScope are cancelled when the service is destroyed.
        lifecycleScope.launch {
            // Check the sign-in state before connecting.
            sessions.restoreSession()
            // The socket stays idle (running is never set) unless the profile shows a signed-in
            // user.
            if (!sessions.isLoggedIn()) {
                LoggerHolder.w()
                stopSelf()
                return@launch
            }
            client.running = true
            client.scope.launch { client.connect() }
        }
        lifecycleScope.launch {
            client.connectionStateFlow.collect { state -> onState(state) }
        }
        lifecycleScope.launch {
            client.commandSender.collect { msg -> onMessage(msg) }
        }
    }

    private fun onState(state: ConnectionState) {
        val s = I18n.strings(Locale.getDefault().language)
        val text = when (state) {
            ConnectionState.Connecting -> s.svcConnecting
            ConnectionState.Connected -> s.svcConnected
            ConnectionState.Disconnected -> s.svcReconnecting
            ConnectionState.AuthFailed -> s.svcSignInRequired
        }
        startAsForeground(text)
        // The notification is updated first so the sign-in text is shown; the service then stops
        // rather than retrying.
        if (state == ConnectionState.AuthFailed) stopSelf()
    }

    private fun onMessage(msg: WsMessage) {
        // Non-order messages and order messages that yield no facts are dropped without touching
        // the tracker.
        if (!msg.type.startsWith("order")) return
        val data = msg.data as? C_2
        val facts = factsFromWs(msg.type, data) ?: return
        lifecycleScope.launch {
            val orders = BackgroundAttention.peekOrders(applicationContext, sessions)
            // seeded is set only when orders were loaded, so a failed peek is retried on the next
            // order message instead of leaving the baseline empty.
            if (!seeded) {
                BackgroundAttention.seed(orders)
                seeded = orders != null
            }
            if (AppForeground.isForeground) {
                // Foreground: only keep the shared tracker up to date.
                val cached =
                    orders?.firstOrNull { it.id == facts.orderId }?.status
                BackgroundAttention.tracker.classify(facts, EventSource.WS, cached)
            } else {
                BackgroundAttention.handle(
                    applicationContext, sessions, facts, EventSource.WS, orders,
                )
            }
        }
    }

    override fun onDestroy() {
        ws?.close()
        ws = null
        AiSpec.keepAlive.release()
        super.onDestroy()
    }

    override fun onTimeout(startId: Int, fgsType: Int) {
        LoggerHolder.w(fgsType)
        stoppedByTimeout = true
        stopSelf()
    }

    companion object {
        /** True once the system stopped the service through [onTimeout]. */
        @Volatile
        private var stoppedByTimeout = false

        fun start(context: Context) {
            val intent = Intent(context, WaiterConnectionService::class.java)
            // Starting can fail, for example under background start limits; the error is logged,
            // not thrown to the caller.
            runCatching { context.startForegroundService(intent) }
                .onFailure { LoggerHolder.e() }
        }

        fun stop(context: Context) {
            context.stopService(Intent(context, WaiterConnectionService::class.java))
        }

        /** Starts the service again if the system stopped it through a timeout. */
        fun restartIfTimedOut(context: Context) {
            if (stoppedByTimeout) start(context)
        }
    }
}
