package drarerel.payment

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import va.FiscalCoreProxy

/** The fiscal core service a payment talks to; [provider] hands out the bound core. */
class FiscalServiceHolder(val provider: FiscalCoreProvider = FiscalCoreProvider())

/** Keeps the fiscal core's binder while the service is bound. */
class FiscalCoreProvider : ServiceConnection {
    @Volatile
    private var core: FiscalCoreProxy? = null

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        core = service?.let(::FiscalCoreProxy)
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        core = null
    }

    /** The bound core; fails while the service is not bound. */
    fun requireCore(): FiscalCoreProxy = core ?: throw IllegalStateException("fiscal core service is not bound")
}
