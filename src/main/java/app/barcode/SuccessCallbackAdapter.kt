/*
 * Forwards a successful task's result unchanged to callback.
 */
package app.barcode

import com.google.android.gms.tasks.OnSuccessListener

/** Passes a task's result on to [callback]. */
class SuccessCallbackAdapter(
    private val callback: (Any?) -> Unit,
    private val kind: Int,
) : OnSuccessListener<Any?> {
    /**
     * Both branches make the same call.
     */
    override fun onSuccess(result: Any?) {
        when (kind) {
            0 -> callback(result)
            else -> callback(result)
        }
    }
}
