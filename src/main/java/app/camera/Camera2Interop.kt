// CameraX camera2-interop helpers under the names the capture-request builder (app.core.CameraScreens) calls.
package app.camera

import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.TotalCaptureResult
import androidx.camera.camera2.impl.Camera2ImplConfig
import androidx.camera.camera2.interop.CaptureRequestOptions
import androidx.camera.core.impl.Config
import androidx.camera.core.impl.MutableConfig

/** The camera log (androidx.camera.core.Logger), as [CameraLogger]. */
typealias Logger = CameraLogger

/** Camera2ImplConfig.createCaptureRequestOption: the config option that carries a CaptureRequest key. */
object CameraKeys {
    fun toOption(key: CaptureRequest.Key<*>): Config.Option<Any> = Camera2ImplConfig.createCaptureRequestOption(key)
}

/** CaptureRequestOptions.Builder: [unwrap] is Builder.from(config), [options] its mutable config. */
class CaptureOptionsBuilder private constructor(private val builder: CaptureRequestOptions.Builder) {
    val options: MutableConfig get() = builder.mutableConfig

    companion object {
        fun unwrap(config: Config) = CaptureOptionsBuilder(CaptureRequestOptions.Builder.from(config))
    }
}

/** CameraDevice.createReprocessCaptureRequest: a request that reprocesses [result]. */
object ReprocessCapture {
    fun createRequest(device: CameraDevice, result: TotalCaptureResult): CaptureRequest.Builder =
        device.createReprocessCaptureRequest(result)
}
