// Stand-in for the wake-word service ("Hey Lanmevia"): the wake-word engine it runs is served by no registry
// and this host has no microphone to hear it. The service is in no manifest, so starting it does nothing;
// if something binds or starts it anyway it stops at once.
package app.voice

import android.app.Service
import android.content.Intent
import android.os.IBinder

class VoiceWakeService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        stopSelf(startId)
        return START_NOT_STICKY
    }
}
