/*
 * Switches Bluetooth SCO audio routing on and off, starting it only when SCO is available off-call
 * and a Bluetooth SCO input device is present. scoStarted makes repeated start or stop calls do
 * nothing.
 */
package app.voice

import android.content.Context
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.util.Log

class ScoAudioController(context: Context) {
    private val audio = context.applicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    var scoStarted: Boolean = false
        private set

    fun start() {
        if (scoStarted) return
        // Any exception while probing counts as unavailable.
        val ok = runCatching {
            audio.isBluetoothScoAvailableOffCall &&
                    audio.getDevices(AudioManager.GET_DEVICES_INPUTS).any {
                        it.type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO
                    }
        }.getOrDefault(false)
        if (!ok) return
        runCatching {
            @Suppress("DEPRECATION") audio.startBluetoothSco()
            @Suppress("DEPRECATION") audio.isBluetoothScoOn = true
            scoStarted = true
        }.onFailure { Log.w("ScoAudioController", "SCO start failed", it) }
    }

    fun stop() {
        if (!scoStarted) return
        runCatching {
            @Suppress("DEPRECATION") audio.isBluetoothScoOn = false
            @Suppress("DEPRECATION") audio.stopBluetoothSco()
        }
        // Reset even if stopping threw, so a later start tries again.
        scoStarted = false
    }
}
