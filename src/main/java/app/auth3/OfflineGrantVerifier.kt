package app.auth3

import app.auth3.Ed25519Math.BASE_POINT
import app.auth3.Ed25519Math.FIELD_PRIME
import app.auth3.Ed25519Math.GROUP_ORDER
import app.auth3.Ed25519Math.add2
import app.auth3.Ed25519Math.bytesToBigInteger
import app.auth3.Ed25519Math.decodePoint
import app.auth3.Ed25519Math.scalarMultiply
import java.security.MessageDigest
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * Verifier for EdDSA offline-grant tokens signed with a pinned issuer key, plus a parser for JWKS
 * documents holding Ed25519 keys.
 */
internal object OfflineGrantVerifier {

    private val json: Json = Json { ignoreUnknownKeys = true }

    /** Base64 → a JSON object, or null (never throws). */
    private fun decodeJsonObject(segment: String): JsonObject? {
        val bytes = decodeBase64(segment) ?: return null
        // A parse failure or a top level that isn't an object gives null.
        return runCatching { json.parseToJsonElement(bytes.toString(Charsets.UTF_8)) }
            .getOrNull() as? JsonObject
    }

    /**
     * Parse a JWKS document to `kid → 32-byte raw Ed25519 public key`. Strict: only `kty:OKP` +
     * `crv:Ed25519` + a valid X is kept; everything else (RSA keys, X.509 `x5c`, malformed) is
     * skipped. Malformed/missing `keys` → an empty map, never a throw.
     */
    fun parseJwks(jwksDocument: String): Map<String, ByteArray> {
        val root = runCatching { json.parseToJsonElement(jwksDocument) }.getOrNull() as? JsonObject
            ?: return emptyMap()
        val out = mutableMapOf<String, ByteArray>()
        for (element in root["keys"] as? JsonArray ?: emptyList<JsonElement>()) {
            val jwk = element as? JsonObject ?: continue
            // Only EdDSA keys (kty OKP + crv Ed25519); any other entry is skipped, never parsed.
            if (jwk.stringClaim("kty") != "OKP" || jwk.stringClaim("crv") != "Ed25519") continue
            val kid = jwk.stringClaim("kid")
            val x = decodeBase64(jwk.stringClaim("x"))
            // For a duplicate kid the last valid entry wins; entries without a kid or not exactly
            // 32 bytes are dropped.
            if (x != null && kid.isNotEmpty() && x.size == 32) out[kid] = x            // raw, not X.509
        }
        return out
    }

    /** The issuer a kid belongs to, derived from its prefix; empty for a kid with no known prefix. */
    fun ownerOf(kid: String): String = when {
        kid.startsWith("aws-") -> "example:aws"
        kid.startsWith("yc-") -> "example:yc"
        kid.startsWith("test-") -> "example:test"
        else -> ""
    }

    /**
     * A missing, null or non-string claim reads as "", so a comparison with a required value fails
     * instead of throwing.
     */
    private fun JsonObject.stringClaim(key: String): String =
        (get(key) as? JsonPrimitive)?.takeIf { it.isString }?.content ?: ""

    /**
     * Verify a compact JWS grant token: returns [ValidResult] only when the signature checks out
     * against [keys] (the pinned key set), the algorithm/type are EdDSA offline-grant, the kid maps
     * to a known issuer, the issuer matches it (and the expected issuer), and — when [expectation]
     * carries them — owner/subject/installationId match, the grant isn't expired, and its issue time
     * isn't in the future. Every other outcome is a [RejectedResult] carrying a reason code.
     */
    fun verify(token: String, keys: Map<String, ByteArray>, expectation: Expectation): VerifyResult {
        // Tokens over 8192 characters are rejected before any decoding.
        if (token.length > 8192) return RejectedResult("malformed")
        val parts = token.split('.')
        if (parts.size != 3) return RejectedResult("malformed")
        val (headerSeg, payloadSeg, sigSeg) = parts

        val header = decodeJsonObject(headerSeg) ?: return RejectedResult("malformed")
        val grantJson = decodeJsonObject(payloadSeg) ?: return RejectedResult("malformed")
        // Claims are decoded before the algorithm and signature checks, so an undecodable payload
        // reports malformed rather than bad_signature.
        val grant = runCatching { grantJson.decodeServiceFee() }.getOrNull() ?: return RejectedResult("malformed")

        // Algorithm + token type (EdDSA only): no alg confusion, and a token of another type is ineligible.
        if (header.stringClaim("alg") != "EdDSA" ||
            header.stringClaim("typ") != "example-offline-grant+jwt"
        ) return RejectedResult("bad_alg")

        // kid → known issuer, and a pinned-set lookup that ignores header-supplied key material.
        val kid = header.stringClaim("kid")
        val pub = keys[kid]
        // The kid must be in the pinned set and carry a known prefix; failing either gives
        // unknown_kid.
        if (pub == null || ownerOf(kid).isEmpty()) return RejectedResult("unknown_kid")

        // RFC 8032 verify against the pinned key (checks [S]B = R + [h]A).
        val sig = decodeBase64(sigSeg)
        if (sig == null || sig.size != 64) return RejectedResult("bad_signature")
        if (pub.size != 32) return RejectedResult("bad_signature")
        // The signed bytes are the header and payload segments exactly as received, joined by a
        // dot, never re-encoded JSON.
        val signingInput = "$headerSeg.$payloadSeg".toByteArray(Charsets.UTF_8)

        // The signature is R in bytes 0–31 and S in bytes 32–63, each little-endian; S must be
        // below the group order so a signature has only one accepted encoding.
        val sScalar = bytesToBigInteger(sig, 32, 32)                 // S, the low 32 bytes (LE)
        if (sScalar >= GROUP_ORDER) return RejectedResult("bad_signature")  // canonical S check
        val A = decodePoint(0, pub) ?: return RejectedResult("bad_signature")
        val R = decodePoint(0, sig) ?: return RejectedResult("bad_signature")

        val md = MessageDigest.getInstance("SHA-512")
        md.update(sig, 0, 32)                                        // R bytes
        md.update(pub)                                               // A bytes
        md.update(signingInput)
        // h is the SHA-512 of R, A and the signing input, read as a 64-byte little-endian integer
        // and reduced mod the group order.
        val k = bytesToBigInteger(md.digest(), 0, 64).mod(GROUP_ORDER)

        val sB = scalarMultiply(sScalar, BASE_POINT)
        val rPlusKA = add2(R, scalarMultiply(k, A))
        // Projective equality: X1·Z2 ≡ X2·Z1 (mod p) for both coordinates (no inversion needed).
        val p = FIELD_PRIME
        // Both sides are reduced mod p first, since the cross products exceed the field.
        fun eq(a: java.math.BigInteger, b: java.math.BigInteger) = a.mod(p) == b.mod(p)
        if (!eq(sB.x * rPlusKA.z, rPlusKA.x * sB.z) || !eq(sB.y * rPlusKA.z, rPlusKA.y * sB.z)) {
            return RejectedResult("bad_signature")
        }

        // Claims. The issuer must be the kid's issuer; owner/subject/installation per the expectation.
        if (grant.iss != ownerOf(kid) ||
            (expectation.iss != null && grant.iss != expectation.iss)
        ) return RejectedResult("wrong_issuer")
        if (expectation.ownerId != null && grant.ownerId != expectation.ownerId) return RejectedResult("wrong_owner")
        if (expectation.sub != null && grant.sub != expectation.sub) return RejectedResult("wrong_sub")
        // An empty installationId in the grant is not checked; a present one must match.
        if (expectation.installationId != null && grant.installationId.isNotEmpty() &&
            grant.installationId != expectation.installationId
        ) return RejectedResult("wrong_installation")
        // Not expired, and issued no more than 120 s in the future; both only when nowSeconds is supplied.
        if (expectation.nowSec != null) {
            // With nowSeconds 1000, an issuedAt up to 1120 passes and 1121 is rejected.
            if (grant.iat > expectation.nowSec + 120L) {
                return RejectedResult("not_yet_valid")
            }
            // Expiry is exclusive: nowSeconds equal to expiresAt already counts as expired.
            if (expectation.nowSec >= grant.exp) return RejectedResult("expired")
        }

        return ValidResult(grant)
    }
}
