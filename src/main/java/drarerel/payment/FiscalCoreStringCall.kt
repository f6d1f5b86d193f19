package drarerel.payment

import va.FiscalCoreProxy
import va.ResultCallback

// Sends a fiscal core command (1212 or 1214, chosen by the opcode) with the value as a string argument.
class FiscalCoreStringCall(private val service: FiscalServiceHolder, private val value: Int, private val opcode: Int) : Function1<ResultCallback, Unit> {
    override fun invoke(callback: ResultCallback) {
        // Opcode 0 sends command 1212; every other opcode sends 1214.
        when (opcode) {
            0 -> {
                val core = service.provider.requireCore()
                // The integer goes over as decimal text; for example, 5 becomes "5" and -5 becomes
                // "-5".
                val text = value.toString()
                (core as FiscalCoreProxy).sendCommand(1212, text, callback)
            }
            else -> {
                val core = service.provider.requireCore()
                val text = value.toString()
                (core as FiscalCoreProxy).sendCommand(1214, text, callback)
            }
        }
    }
}
