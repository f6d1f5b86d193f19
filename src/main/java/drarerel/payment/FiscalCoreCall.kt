/*
 * Invoking it with a ResultCallback makes one blocking binder call to the fiscal core, taken from
 * the service's provider. The request carries the interface token and the callback as a strong
 * binder. The opcode picks the transaction code: 1 gives 50, 0 gives 56, 2 gives 153, and any
 * other value gives 45 with an extra int. Any remote exception in the reply is rethrown to the
 * caller, and both parcels are recycled either way.
 */
package drarerel.payment

import android.os.Parcel
import va.FiscalCoreProxy
import va.ResultCallback

// Sends a binder transaction to the fiscal core; the opcode selects the transaction code.
class FiscalCoreCall(private val service: FiscalServiceHolder, private val opcode: Int) : Function1<ResultCallback, Unit> {
    override fun invoke(callback: ResultCallback) {
        when (opcode) {
            1 -> {
                // The cast throws ClassCastException if requireCore returns anything other than a
                // FiscalCoreProxy, whose remote binder is used for the transaction.
                val core = service.provider.requireCore() as FiscalCoreProxy
                val data = Parcel.obtain()
                val reply = Parcel.obtain()
                try {
                    // The token must be written first, because the receiving stub checks it before
                    // it reads the callback.
                    data.writeInterfaceToken("com.multisoft.drivers.fiscalcore.IFiscalCore")
                    data.writeStrongInterface(callback)
                    // Flags 0 makes this a blocking call: the thread waits until the core has
                    // written its reply.
                    core.remote.transact(50, data, reply, 0)
                    reply.readException()
                } finally {
                    reply.recycle()
                    data.recycle()
                }
            }
            0 -> {
                val core = service.provider.requireCore() as FiscalCoreProxy
                val data = Parcel.obtain()
                val reply = Parcel.obtain()
                try {
                    data.writeInterfaceToken("com.multisoft.drivers.fiscalcore.IFiscalCore")
                    data.writeStrongInterface(callback)
                    core.remote.transact(56, data, reply, 0)
                    reply.readException()
                } finally {
                    reply.recycle()
                    data.recycle()
                }
            }
            2 -> {
                val core = service.provider.requireCore() as FiscalCoreProxy
                val data = Parcel.obtain()
                val reply = Parcel.obtain()
                try {
                    data.writeInterfaceToken("com.multisoft.drivers.fiscalcore.IFiscalCore")
                    data.writeStrongInterface(callback)
                    core.remote.transact(153, data, reply, 0)
                    reply.readException()
                } finally {
                    reply.recycle()
                    data.recycle()
                }
            }
            else -> {
                val core = service.provider.requireCore() as FiscalCoreProxy
                val data = Parcel.obtain()
                val reply = Parcel.obtain()
                try {
                    data.writeInterfaceToken("com.multisoft.drivers.fiscalcore.IFiscalCore")
                    // Unlike the other branches, this request puts the int 1 ahead of the
                    // callback, so the remote side reads two arguments.
                    data.writeInt(1)
                    data.writeStrongInterface(callback)
                    core.remote.transact(45, data, reply, 0)
                    reply.readException()
                } finally {
                    reply.recycle()
                    data.recycle()
                }
            }
        }
    }
}
