package app.auth3

import android.util.Base64
import com.lanmevia.auth.grant.OfflineGrantClient
import app.auth.AuthRepository
import java.security.KeyPairGenerator
import java.security.Signature
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** W20: the offline grant stays refused without a pinned issuer key. */
@RunWith(RobolectricTestRunner::class)
class OfflineGrantTest {
    private fun b64(bytes: ByteArray) = Base64.encodeToString(bytes, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)

    /** A well-formed grant signed with a key of its own that nobody pinned. */
    private fun selfSignedGrant(kid: String): String {
        val pair = KeyPairGenerator.getInstance("Ed25519").generateKeyPair()
        val now = System.currentTimeMillis() / 1000
        val header = b64("""{"alg":"EdDSA","typ":"example-offline-grant+jwt","kid":"$kid"}""".toByteArray())
        val payload = b64("""{"iss":"example:aws","sub":"u-1","ownerId":"o-1","iat":$now,"exp":${now + 3600}}""".toByteArray())
        val signature = Signature.getInstance("Ed25519").run {
            initSign(pair.private)
            update("$header.$payload".toByteArray())
            sign()
        }
        return "$header.$payload.${b64(signature)}"
    }

    @Test
    fun grantsWithoutPinnedKeyAreRefused() {
        val token = selfSignedGrant("aws-1")
        val expectation = Expectation("example:aws", nowSec = System.currentTimeMillis() / 1000)
        val pinned = OfflineGrantVerifier.parseJwks(OfflineGrantClient.PINNED_JWKS)
        assertEquals(RejectedResult("unknown_kid"), OfflineGrantVerifier.verify(token, pinned, expectation))
        assertEquals(RejectedResult("malformed"), OfflineGrantVerifier.verify("a.b", pinned, expectation))
        val (header, payload, _) = token.split('.')
        assertEquals(RejectedResult("bad_alg"), OfflineGrantVerifier.verify(
            b64("""{"alg":"none","kid":"aws-1"}""".toByteArray()) + ".$payload.x", pinned, expectation))
        assertEquals(RejectedResult("unknown_kid"), OfflineGrantVerifier.verify("$header.$payload.AAAA", pinned, expectation))
    }

    @Test
    fun clientHasNoGrantToOffer() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        assertNull(OfflineGrantClient(context, AuthRepository(context)).current())
    }
}
