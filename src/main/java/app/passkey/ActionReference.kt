/*
 * Runs one of 22 numbered actions, chosen by index, against the bound receiver, so a single
 * reference type can stand in for many zero-argument callbacks. The receiver is cast to whatever
 * that action needs: a SessionHolder, ScreenHandle, PairingViewModel or ShellViewModel. Most
 * branches either call a view-model method once or launch a coroutine block on the view model's
 * scope. The branches do not share state. Only index 0 returns a value; every other branch returns
 * Unit.
 */
package app.passkey

import android.os.Build
import androidx.lifecycle.viewModelScope
import app.auth.SessionHolder
import app.quavilio.ClearSessionAction
import app.quavilio.ConnectAction
import app.quavilio.DocStatusLambda
import app.quavilio.LoadWaybillCoroutine
import app.quavilio.PairingViewModel
import app.quavilio.PinErrorCode
import app.quavilio.RestsRefreshAction
import app.quavilio.SentResult
import app.quavilio.WaybillSyncJob
import app.pairing.SharedState
import app.obveren.EmptyState
import app.obveren.LoadWarehousesJob
import app.obveren.ShellViewModel
import app.screen.ScreenHandle
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlinx.coroutines.launch

/**
 * The receiver passed as boundReceiver must match the type that index casts it to, or invoke
 * throws ClassCastException.
 */
class ActionReference(
    arity: Int,
    boundReceiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    val index: Int,
) : FunctionReferenceImpl(arity, boundReceiver, owner, name, signature, flags), () -> Any? {

    override fun invoke(): Any? {
        // Any index above 21 falls through to clearSelection on a ShellViewModel. Some pairs of
        // indices run the same call: 3 and 4, 5 and 7, 18 and 19, 20 and 21.
        when (index) {
            // Boolean result, true on API level 28 and above.
            0 -> return Build.VERSION.SDK_INT >= 28
            1 -> (receiver as SessionHolder).session.value = null
            2 -> SharedState.sharedStateFlow.value = null
            3 -> (receiver as ScreenHandle).reset()
            4 -> (receiver as ScreenHandle).reset()
            5 -> {
                val vm = receiver as PairingViewModel
                vm.scope.launch(block = ClearSessionAction(vm, null))
            }
            6 -> (receiver as PairingViewModel).resumePairing()
            7 -> {
                val vm = receiver as PairingViewModel
                vm.scope.launch(block = ClearSessionAction(vm, null))
            }
            8 -> {
                val vm = receiver as PairingViewModel
                vm.scope.launch(block = DocStatusLambda(vm, null))
            }
            9 -> {
                val vm = receiver as PairingViewModel
                val flow = vm.stateFlow
                val pairState = flow.value.pair
                // Does nothing while host or PIN is empty or a pairing is already in progress, so
                // repeated taps start only one connect.
                if (pairState.host.isEmpty() || pairState.pin.isEmpty() || pairState.pairing) return Unit
                val fingerprint = pairState.fingerprint
                // With no fingerprint yet, the certificate is fetched first, and connecting waits
                // for a later call.
                if (fingerprint == null) {
                    vm.checkCertificate()
                    return Unit
                }
                if (!pairState.fingerprintConfirmed) {
                    // Flag the unconfirmed fingerprint, keeping an earlier mismatch as is.
                    while (true) {
                        val prev = flow.value
                        val pair = prev.pair
                        val error = pair.error
                        val code =
                            if (error == PinErrorCode.FP_MISMATCH) PinErrorCode.FP_MISMATCH else PinErrorCode.FP_UNCONFIRMED
                        val next = prev.copy(pair = pair.copy(error = code))
                        // compareAndSet fails if another writer replaced the state after it was
                        // read; the loop then re-reads and retries, so that write is not lost.
                        if (flow.compareAndSet(prev, next)) break
                    }
                    return Unit
                }
                // Captures the pair state read above, not a fresh one, together with the confirmed
                // fingerprint.
                vm.scope.launch(block = ConnectAction(vm, pairState, fingerprint, null))
            }
            10 -> (receiver as PairingViewModel).checkCertificate()
            11 -> (receiver as PairingViewModel).resetState()
            12 -> {
                val vm = receiver as PairingViewModel
                val job = vm.activeJob ?: return Unit
                // Loading needs both an active job and a SentResult with a non-null result; if
                // either is missing, nothing is launched.
                val sendState = vm.stateFlow.value.sendResult as? SentResult
                val ttn = sendState?.result ?: return Unit
                vm.scope.launch(block = LoadWaybillCoroutine(job, ttn, vm, null))
            }
            13 -> {
                val vm = receiver as PairingViewModel
                val job = vm.activeJob ?: return Unit
                vm.scope.launch(block = WaybillSyncJob(vm, job, null))
            }
            14 -> {
                val vm = receiver as PairingViewModel
                val job = vm.activeJob ?: return Unit
                vm.scope.launch(block = RestsRefreshAction(vm, job, null))
            }
            15 -> {
                val vm = receiver as ShellViewModel
                vm.viewModelScope.launch(block = LoadWarehousesJob(vm, null))
            }
            16 -> (receiver as ShellViewModel).progressState.value = EmptyState
            17 -> (receiver as ShellViewModel).refresh()
            18 -> (receiver as ShellViewModel).clearSelection()
            19 -> (receiver as ShellViewModel).clearSelection()
            20 -> (receiver as ShellViewModel).reloadAll()
            21 -> (receiver as ShellViewModel).reloadAll()
            else -> (receiver as ShellViewModel).clearSelection()
        }
        return Unit
    }
}
