package app.ble.gatt

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.util.Log
import app.update.BluetoothExtras
import com.google.firebase.messaging.x_2
import kotlinx.coroutines.channels.ProducerScope

/**
 * Single broadcast receiver whose behaviour depends on [kind]:
 *  • [KIND_CLASSIC_DISCOVERY] – Classic-BT discovery; [target] is the discovery's [ProducerScope].
 *  • [KIND_OPAQUE_DISPATCH]   – forwards onReceive to a [BroadcastHandler].
 *  • any other kind           – Firebase connectivity change; [target] is the pending sync task.
 */
internal class BroadcastDispatchReceiver(
    /** Role tag — see the KIND_* constants. */
    val kind: Int,
    /** Role-specific payload — see the KIND_* constants. */
    var target: Any?,
) : BroadcastReceiver() {

    /**
     * No-arg form for system instantiation. With a null target the connectivity branch does
     * nothing, because the null-safe isDeviceConnected() check is not true.
     */
    constructor() : this(KIND_CONNECTIVITY_BUMP, null)

    /** Registers this receiver for connectivity changes on the sync task's context. */
    fun registerConnectivityReceiver() {
        if (Log.isLoggable("FirebaseMessaging", Log.DEBUG)) {
            Log.d("FirebaseMessaging", "Connectivity change received registered")
        }
        val filter = IntentFilter("android.net.conn.CONNECTIVITY_CHANGE")
        (target as x_2).context.registerReceiver(this, filter)
    }

    override fun onReceive(context: Context, intent: Intent) {
        when (kind) {
        KIND_OPAQUE_DISPATCH -> (target as BroadcastHandler).handle(intent)
        KIND_CLASSIC_DISCOVERY -> {
        // Broadcasts without an action are ignored.
        val action = intent.action ?: return
        @Suppress("UNCHECKED_CAST")
        val sink = target as ProducerScope<FoundPrinter>
        when (action) {
            BluetoothDevice.ACTION_FOUND -> {
                val device: BluetoothDevice? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    BluetoothExtras.getDevice(intent)
                } else {
                    @Suppress("DEPRECATION")
                    intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)
                }
                // LE-only devices are skipped, since the LE scan reports those. Dual-mode and
                // unknown-type devices are kept.
                if (device != null && device.type != BluetoothDevice.DEVICE_TYPE_LE) {
                    // An unnamed device is listed under its address.
                    val name = device.name ?: device.address
                    // trySend never suspends the main thread. A result is dropped if the channel
                    // is full or already closed.
                    sink.trySend(FoundPrinter(
                        name = name,
                        type = ConnectionType.BT_SPP,
                        address = device.address,
                        bonded = device.bondState == BluetoothDevice.BOND_BONDED,
                    ))
                }
            }
            // Closing ends discoverClassic's awaitClose, which cancels discovery and unregisters
            // this receiver.
            BluetoothAdapter.ACTION_DISCOVERY_FINISHED -> sink.close()
        }
    }
        else -> {
        // Fires only once isDeviceConnected() is true; until then the receiver stays registered for later changes.
        if ((target as x_2?)?.isDeviceConnected() == true) {
            if (Log.isLoggable("FirebaseMessaging", Log.DEBUG)) {
                Log.d("FirebaseMessaging", "Connectivity changed. Starting background sync.")
            }
            (target as x_2).enqueueNow()
            (target as x_2).context.unregisterReceiver(this)
            // Clearing target turns any broadcast still delivered after unregistering into a
            // no-op.
            target = null
        }
    }
        }
    }

    companion object {
        /** Role tag for kind-0 (Classic-BT discovery sink) broadcast dispatch. */
        const val KIND_CLASSIC_DISCOVERY = 0

        /** Role tag for kind-1 (opaque broadcast→handler dispatch) broadcast dispatch. */
        const val KIND_OPAQUE_DISPATCH = 1

        /** Role tag for kind-2 (Firebase connectivity-bump one-shot) broadcast dispatch. */
        const val KIND_CONNECTIVITY_BUMP = 2
    }
}
