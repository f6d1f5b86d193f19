package app.voice

import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.IBinder
import androidx.core.app.ServiceCompat
import com.lanmevia.waiter.notify.Notifications

/**
 * The wake-word service `VoiceWakeScreen` starts while "Hey Lanmevia" is on: in the foreground with its
 * notification it keeps the wake-word engine listening; a heard wake word brings the app to the front.
 */
class VoiceWakeService : Service() {
    private var engine: WakeWordEngine? = null

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A restart after the switch was turned off does not listen again.
        if (!getSharedPreferences("lanmevia_voice", Context.MODE_PRIVATE).getBoolean("wake_enabled", false)) {
            stopSelf(startId)
            return START_NOT_STICKY
        }
        val started = runCatching {
            ServiceCompat.startForeground(
                this, NOTIFICATION_ID, Notifications.serviceNotification(this, "Hey Lanmevia"),
                ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE,
            )
        }
        if (started.isFailure) {
            stopSelf(startId)
            return START_NOT_STICKY
        }
        if (engine == null) engine = WakeWordEngine(this, "Hey Lanmevia") { onWake() }.also { it.start() }
        return START_STICKY
    }

    private fun onWake() {
        packageManager.getLaunchIntentForPackage(packageName)?.let {
            startActivity(it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    override fun onDestroy() {
        engine?.stop()
        engine = null
        super.onDestroy()
    }

    private companion object {
        const val NOTIFICATION_ID = 1002
    }
}
