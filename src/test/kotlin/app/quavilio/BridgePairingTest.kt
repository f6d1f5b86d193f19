package app.quavilio

import app.auth.AuthRepository
import app.bridge.AccountStore
import com.lanmevia.auth.grant.OfflineGrantClient
import java.net.ServerSocket
import java.net.SocketTimeoutException
import java.nio.file.Files
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** T12: the bridge is paired by PIN over its pinned certificate; only a confirmed pairing is kept; calls need a grant. */
@RunWith(RobolectricTestRunner::class)
class BridgePairingTest {

    @Test
    fun pairsByPinOverPinnedCertificateAndKeepsConfirmedPairing() = runBlocking {
        val port = ServerSocket(0).use { it.localPort }
        val dir = Files.createTempDirectory("bridge").toFile()
        val bridge = ProcessBuilder("python3", "stubs/printbridge/printbridge_stub.py", "--host", "127.0.0.1",
            "--port", "$port", "--pin", "4321", "--dir", dir.path).redirectErrorStream(true).start()
        try {
            val fingerprint = bridge.inputStream.bufferedReader().readLine().substringAfter("fingerprint ").trim()
            val services = AccountStore(OkHttpClient())
            fun pair(pin: String, pinned: String) =
                runBlocking { PairingCall("127.0.0.1", port, services, pinned, pin, "tsd-1", "TSD").pair() }

            assertEquals(PairingBadPin, pair("1111", fingerprint))
            // Another certificate than the confirmed one: the presented fingerprint comes back.
            assertEquals(FingerprintChanged(fingerprint), pair("4321", "00".repeat(32)))
            val paired = pair("4321", fingerprint.lowercase()) as Success
            assertEquals(fingerprint, paired.pairing.fingerprint)
            assertTrue(paired.pairing.token.isNotEmpty())

            val store = QuavilioStore(RuntimeEnvironment.getApplication(), "owner-1")
            // An unconfirmed pairing is never stored.
            assertTrue(runCatching { store.savePairing(paired.pairing) }.isFailure)
            val confirmed = paired.pairing.copy(verifiedAt = 1L)
            store.savePairing(confirmed)
            assertEquals(confirmed, QuavilioStore(RuntimeEnvironment.getApplication(), "owner-1").loadPairing())
        } finally {
            bridge.destroy()
        }
    }

    @Test
    fun bridgeCallsWithoutVerifiedGrantAreRefusedBeforeSending() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        val grants = TokenProvider(OfflineGrantClient(context, AuthRepository(context)), "owner-1", "u-1", "tsd-1") { null }
        ServerSocket(0).use { bridge ->
            bridge.soTimeout = 500
            val client = QuavilioGrantClient("http://127.0.0.1:${bridge.localPort}", "token", grants, OkHttpClient())
            assertEquals(Refused("quavilio_grant_missing", ""), client.requestGrant("/quavilio/status") {})
            // Nothing reached the bridge.
            assertTrue(runCatching { bridge.accept() }.exceptionOrNull() is SocketTimeoutException)
        }
    }

    @Test
    fun writeOffMarkWithoutBatchTakesTheRestChosenFromTheUtmStock() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        val grants = TokenProvider(OfflineGrantClient(context, AuthRepository(context)), "owner-1", "u-1", "tsd-1") { null }
        val store = QuavilioStore(context, "owner-1")
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        val vm = PairingViewModel(store, { error("no pairing") }, AccountStore(OkHttpClient()), "tsd-1", "TSD", scope,
            { emptyList() }, { _, _ -> null }, {})
        vm.activeJob = QuavilioGrantClient("http://127.0.0.1:9", "token", grants, OkHttpClient())
        val mark = "A".repeat(68)
        addItem(vm, mark)
        assertEquals(MarkResult.NO_BATCH, vm.publicState.value.writeoffNote)

        // The stock is asked of the bridge; without a grant the call is refused and its problem shown.
        vm.loadRests()
        scope.coroutineContext.job.children.toList().joinAll()
        assertEquals(PairingFailure.GRANT_MISSING, vm.publicState.value.restsProblem?.kind)

        vm.selectRest(QuavilioRest("0300", "Beer", "0.5", 12.0, "FB-7"))
        scope.coroutineContext.job.children.toList().joinAll()
        assertEquals(listOf(mark to "FB-7"), store.loadWriteOffs().map { it.mark to it.f2RegId })
        assertEquals(null, vm.publicState.value.pendingMark)
    }
}
