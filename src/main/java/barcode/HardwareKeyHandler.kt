package barcode

import android.os.Handler
import android.os.Looper
import app.barcode2.KeystrokeAccumulator
import app.draw.ScanEvent
import app.obveren.DeviceIdProvider
import app.obveren.ScanSetup
import barcode.gs1.InputSource
import com.lanmevia.tsd.shell.TsdActivity
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Keyboard-wedge state of [TsdActivity.dispatchKeyEvent]: the buffered keys, the key codes whose
 * ACTION_UP is swallowed, and the idle flush that ends a word without Enter.
 */
class HardwareKeyHandler(activity: TsdActivity) {

    private val setup = DeviceIdProvider(0, activity).invoke() as ScanSetup

    internal val accumulator = KeystrokeAccumulator(setup.config)

    val pressed = HashSet<Int>()

    val handler = Handler(Looper.getMainLooper())

    val events = MutableSharedFlow<ScanEvent>(extraBufferCapacity = 16)

    val flushTask = Runnable {
        if (accumulator.events.isNotEmpty()) {
            val scan = accumulator.buildResult(accumulator.config.capture)
            accumulator.events.clear()
            if (scan != null) handleOutcome(ApplyOutcome(scan))
        }
    }

    fun handleOutcome(outcome: ApplyOutcome) {
        val scan = outcome.scan
        events.tryEmit(
            ScanEvent(
                raw = scan.raw,
                symbology = null,
                source = if (scan.manual) InputSource.MANUAL else InputSource.HID,
                at = System.currentTimeMillis(),
                deviceId = setup.deviceId,
                via = "hid",
                hidTiming = scan.timing,
            ),
        )
    }
}
