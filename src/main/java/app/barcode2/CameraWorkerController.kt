package app.barcode2

import android.content.Context
import android.hardware.camera2.CameraCharacteristics
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Range
import androidx.lifecycle.MutableLiveData
import app.camera.CameraLog
import app.camera.toBundle
import app.camera2.AccountEntry
import app.identity.ResultState
import camera.ActionHandler
import camera.CameraController
import camera.CameraStateListener
import camera.EventDispatcher
import camera.SessionTarget
import camera.ZoomRatioControl
import characteristics.CharacteristicsReader
import com.google.firebase.messaging.u_2
import executor.CameraSettings
import executor.CameraSource
import focus.FocusCheck
import quirk.Caps
import quirk.FlashSource
import quirk.FrameSource
import quirk.PendingTimestampsState
import session.TsdStore
import settings.ConfigSource
import util.TaggedValue
import zoom.StateLock
import java.util.concurrent.Executor
import java.util.concurrent.ScheduledExecutorService

/**
 * CameraX zoom state and camera-worker factory. These two constructors stood in
 * ScannerController under one name with the vendor scanner; they share only the field layout.
 */
class CameraWorkerController {

    var active = false

    val context: Any
    var data: Any? = null
    val observable: Any
    val config: Any
    val extra: Any
    val sink: Any

    // Zoom state tracking
    constructor(
        cameraController: CameraController,
        characteristics: CharacteristicsReader,
        config: CameraSource,
    ) {
        val zoomImpl: Any = run {
            val range: Range<*>? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                try {
                    characteristics.get(CameraCharacteristics.CONTROL_ZOOM_RATIO_RANGE)
                } catch (e: AssertionError) {
                    CameraLog.warn("ZoomControl", "AssertionError, fail to get camera characteristic.", e)
                    null
                }
            } else { null }

            range?.let {
                ZoomRatioControl(characteristics)
            } ?: u_2().apply {
                B = null
                H = null
                A = characteristics
            }
        }
        sink = CameraStateListener(this)
        context = cameraController
        extra = zoomImpl
        val stateLock = StateLock(
            (extra as SessionTarget).maxValue(),
            (extra as SessionTarget).minValue(),
        )
        stateLock.reset()
        data = stateLock

        this.config = config
        val resultState = ResultState.from(data as AccountEntry)
        observable = MutableLiveData(resultState)
        cameraController.addListener(sink as CameraStateListener)
    }

    // Worker factory
    constructor(
        cameraSource: CameraSource,
        cameraSettings: CameraSettings,
        handler: Handler,
        tsdStore: TsdStore,
        configSource: ConfigSource,
        configSource2: ConfigSource,
    ) {
        active = if (configSource2.contains(PendingTimestampsState::class.java)
                || configSource.contains(Caps::class.java)
                || configSource.contains(FrameSource::class.java)
                || FocusCheck(configSource).present
        ) {
            true
        } else {
            configSource2.get(FlashSource::class.java)
            false
        }
        context = cameraSource
        config = cameraSettings
        data = handler
        observable = tsdStore
        extra = configSource
        sink = configSource2
    }

    fun createWorker(): TaggedValue =
        TaggedValue(
            15,
            when {
                active -> ActionHandler(
                    extra as ConfigSource,
                    sink as ConfigSource,
                    observable as TsdStore,
                    context as Executor,
                    config as ScheduledExecutorService,
                    data as Handler,
                )
                else -> EventDispatcher(
                    observable as TsdStore,
                    context as Executor,
                    config as ScheduledExecutorService,
                    data as Handler,
                )
            }
        )

    fun observe(
        state: ResultState,
    ) {
        val liveData = observable as MutableLiveData<ResultState>
        // Set directly on the main thread, post from any other thread
        if (Looper.myLooper() == Looper.getMainLooper()) liveData.value = state
        else liveData.postValue(state)
    }

}
