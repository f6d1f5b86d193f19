/*
 * Releases an analyzed camera frame once its task ends.
 */
package app.barcode

import androidx.camera.core.ImageProxy
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

/** Closes [imageProxy] once the task that analyzed it completes. */
class ImageCloser<T>(
    private val imageProxy: ImageProxy,
    private val kind: Int,
) : OnCompleteListener<T> {
    /**
     * Runs on success and failure alike, and both branches close the proxy.
     */
    override fun onComplete(task: Task<T>) {
        when (kind) {
            0 -> imageProxy.close()
            else -> imageProxy.close()
        }
    }
}
