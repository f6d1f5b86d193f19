package app.audio.flow

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import app.voice.VoiceController
import kotlinx.coroutines.flow.FlowCollector

/**
 * EventRouter's kind 0 (the router itself stays out, see README): on each listen signal, starts listening when
 * RECORD_AUDIO is granted. The emitted value is ignored; signals without the permission are dropped without retry.
 */
class ListenPermissionCollector(private val appContext: Context, private val controller: VoiceController) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (ContextCompat.checkSelfPermission(appContext, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            controller.startListening()
        }
    }
}
