package app.auth

import android.content.Context
import app.auth2.ServiceErrorException
import app.brand.Brands
import app.camera.AuthUiSupport.resolveErrorMessage
import app.core.stringsFor
import app.passkey.PasskeyApi
import auth.SignInError
import auth.SignedInResult
import java.nio.ByteBuffer
import java.util.Base64
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import passkey.PasskeyCredential
import stubs.StandIn
import work.model.StateHolder

/** W1: sign-in (password, MFA, QR, passkey) against the sign-in stand-in (stubs/signin), picked as the brand domain. */
@RunWith(RobolectricTestRunner::class)
class SignInTest {
    private lateinit var context: Context

    @Before
    fun pickStubBrand() {
        context = RuntimeEnvironment.getApplication()
        stub.pointAppAt(context)
    }

    @Test
    fun passwordSignInIsRestoredAndSignsOut() = runBlocking {
        val sessions = AuthRepository(context)
        val gateway = AuthGateway(context, sessions)
        val result = gateway.signIn("anna", "secret1")
        assertTrue(result is Success)
        // A new repository (as after a restart) restores the stored session.
        val restored = AuthRepository(context)
        restored.restoreSession()
        assertTrue(restored.isLoggedIn())
        assertEquals("u-anna", restored.getSubject())
        assertEquals("owner-1", restored.getOwnerId())
        assertEquals("anna@acme.example", restored.getEmail())
        gateway.signOut()
        assertFalse(AuthRepository(context).isLoggedIn())
    }

    @Test
    fun wrongPasswordIsRefused() = runBlocking {
        val result = AuthGateway(context, AuthRepository(context)).signIn("anna", "nope")
        val error = (result as Failure).error as ServiceErrorException
        assertEquals("NotAuthorizedException", error.errorType)
    }

    @Test
    fun secondFactorIsAsked() = runBlocking {
        val sessions = AuthRepository(context)
        val gateway = AuthGateway(context, sessions)
        val pending = PendingSignIn()
        pending.challenge.value = (gateway.signIn("boris", "secret2") as MfaRequired).challenge
        assertEquals(VerifyResult.InvalidCode, pending.confirm(gateway, wrongCode()) { })
        var signedIn = false
        assertEquals(VerifyResult.Success, pending.confirm(gateway, totp(System.currentTimeMillis() / 30_000)) { signedIn = true })
        assertTrue(signedIn)
        assertEquals(null, pending.state.value)
        assertEquals("u-boris", sessions.getSubject())
        gateway.signOut()
    }

    @Test
    fun qrCodeSignsInOnce() = runBlocking {
        val sessions = AuthRepository(context)
        val gateway = AuthGateway(context, sessions)
        val payload = auth.parseQrPayload("""{"token":"qr-one"}""")
        assertEquals(SignedInResult, gateway.exchange(payload.token, "device-1", payload.key))
        assertTrue(sessions.isLoggedIn())
        assertEquals("u-anna", sessions.getSubject())
        assertEquals(listOf("T1", "T2"), sessions.session.value?.tables)
        assertEquals(SignInError("expired"), gateway.exchange(payload.token, "device-1", payload.key))
        assertEquals(SignInError("not_found"), gateway.exchange("unknown", "device-1", null))
        gateway.signOut()
    }

    @Test
    fun aRejectedRefreshEndsTheQrSession() = runBlocking {
        val sessions = AuthRepository(context)
        val payload = auth.parseQrPayload("""{"token":"qr-two"}""")
        assertEquals(SignedInResult, AuthGateway(context, sessions).exchange(payload.token, "device-1", payload.key))
        val tokens = StateHolder(context)
        tokens.save(tokens.read()!!.copy(refreshToken = "revoked"))
        assertFalse(sessions.refreshSession(true))
        assertFalse(sessions.isLoggedIn())
    }

    @Test
    fun passkeysAreListedRenamedAndDeleted() = runBlocking {
        val sessions = AuthRepository(context)
        val gateway = AuthGateway(context, sessions)
        gateway.signIn("anna", "secret1")
        val account = app.passkey.UserAccount(RuntimeEnvironment.getApplication(), sessions)
        assertEquals(listOf("Phone", "Laptop"), account.listMatchingEntries().map { it.name })
        account.loadPasskeyName("pk-1", "Work phone")
        account.delete("pk-2")
        assertEquals(2, account.version)
        assertEquals(listOf("pk-1" to "Work phone"), account.listMatchingEntries().map { it.id to it.name })
        gateway.signOut()
    }

    @Test
    fun passkeySignInAndItsRefusal() = runBlocking {
        val sessions = AuthRepository(context)
        val gateway = AuthGateway(context, sessions)
        var signedIn = false
        assertEquals(null, resolveErrorMessage(gateway, assertion("pk-1"), "en") { signedIn = true })
        assertTrue(signedIn)
        assertEquals("u-anna", sessions.getSubject())
        gateway.signOut()
        assertEquals(stringsFor("ru" as String?).rejected, resolveErrorMessage(gateway, assertion("pk-gone"), "ru_RU") { })
        assertFalse(sessions.isLoggedIn())
    }

    /** What the authenticator answers for passkey [id] to a fresh sign-in challenge. */
    private suspend fun assertion(id: String): PasskeyCredential {
        val options = PasskeyApi(Brands.selected(context)).signInOptions()
        val challenge = Json.parseToJsonElement(options.publicKeyJson).jsonObject["challenge"]!!.jsonPrimitive.content
        val clientData = Base64.getUrlEncoder().withoutPadding().encodeToString("""{"challenge":"$challenge"}""".toByteArray())
        return PasskeyCredential(options.challengeId, """{"id":"$id","response":{"clientDataJSON":"$clientData"}}""")
    }

    private fun wrongCode(): String {
        val now = System.currentTimeMillis() / 30_000
        val valid = (now - 1..now + 1).map { totp(it) }.toSet()
        return (0..999_999).asSequence().map { "%06d".format(it) }.first { it !in valid }
    }

    companion object {
        private lateinit var stub: StandIn

        @BeforeClass
        @JvmStatic
        fun startStub() {
            stub = StandIn(
                "stubs/signin/signin_stub.py",
                """{"users": [
                  {"username": "anna", "password": "secret1", "sub": "u-anna", "email": "anna@acme.example", "ownerId": "owner-1", "role": "waiter"},
                  {"username": "boris", "password": "secret2", "sub": "u-boris", "totpSecret": "JBSWY3DPEHPK3PXP"}],
                  "qr": [{"token": "qr-one", "username": "anna", "tables": ["T1", "T2"]}, {"token": "qr-two", "username": "anna"}],
                  "passkeys": [{"id": "pk-1", "username": "anna", "name": "Phone", "rpId": "127.0.0.1", "createdAt": 1700000000000},
                    {"id": "pk-2", "username": "anna", "name": "Laptop", "rpId": "127.0.0.1", "createdAt": 1700000000000},
                    {"id": "pk-3", "username": "boris", "name": "Key", "rpId": "127.0.0.1", "createdAt": 1700000000000}]}""",
            )
        }

        @AfterClass
        @JvmStatic
        fun stopStub() = stub.stop()
    }
}

/** RFC 6238 code of the stand-in's user "boris" (secret JBSWY3DPEHPK3PXP) for time step [step]. */
internal fun totp(step: Long): String {
    val key = byteArrayOf(0x48, 0x65, 0x6c, 0x6c, 0x6f, 0x21, 0xde.toByte(), 0xad.toByte(), 0xbe.toByte(), 0xef.toByte())
    val mac = Mac.getInstance("HmacSHA1").apply { init(SecretKeySpec(key, "HmacSHA1")) }
    val hash = mac.doFinal(ByteBuffer.allocate(8).putLong(step).array())
    val offset = hash.last().toInt() and 0x0f
    val value = (ByteBuffer.wrap(hash, offset, 4).int and 0x7fffffff) % 1_000_000
    return "%06d".format(value)
}
