// Stand-in for the fiscal core driver's client side (the AIDL proxy of
// com.multisoft.drivers.fiscalcore.IFiscalCore and its result callback, which the app names va.*): the fiscal
// register is a device this host does not have and its SDK is served by no registry. Calls made through the
// binder go to whatever service is bound; the SDK's string commands have no known wire form here, so they fail.
package va

import android.os.IBinder
import android.os.IInterface
import android.os.RemoteException

/** The result callback the fiscal core answers on. */
interface ResultCallback : IInterface

/** The bound fiscal core: [remote] is the service's binder. */
class FiscalCoreProxy(val remote: IBinder) : IInterface {
    override fun asBinder(): IBinder = remote

    /** Runs command [command] with the text argument [arg]; without the device's SDK there is no such call. */
    fun sendCommand(command: Int, arg: String, callback: ResultCallback) {
        throw RemoteException("fiscal core command $command is not available on this device")
    }
}
