package app.ble.gatt

import android.content.Intent

/** What [BroadcastDispatchReceiver] of kind [BroadcastDispatchReceiver.KIND_OPAQUE_DISPATCH] hands each broadcast to. */
fun interface BroadcastHandler {
    fun handle(intent: Intent)
}
