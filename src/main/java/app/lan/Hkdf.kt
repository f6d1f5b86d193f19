package app.lan

import java.security.MessageDigest

internal object Hkdf {
    fun hmacSha256(key: ByteArray, vararg parts: ByteArray): ByteArray {
        val mac = javax.crypto.Mac.getInstance("HmacSHA256")
        mac.init(javax.crypto.spec.SecretKeySpec(key, "HmacSHA256"))
        for (p in parts) mac.update(p)
        return mac.doFinal()
    }

    /** HKDF-Extract+Expand (RFC 5869) for a single 32-byte OKM block. */
    fun hkdfExpand(ikm: ByteArray, salt: ByteArray, info: ByteArray): ByteArray {
        // Extract step: the salt is the HMAC key and the input keying material is the message.
        val prk = hmacSha256(salt, ikm)
        val okm = ByteArray(32)
        var prev = ByteArray(0)
        var pos = 0
        var counter = 1
        // HMAC-SHA256 gives 32 bytes, so one pass fills okm, with counter 1 and an empty prev.
        while (pos < 32) {
            // T(n) = HMAC(PRK, T(n-1) | info | n), where T(0) is empty.
            val t = hmacSha256(prk, prev, info, byteArrayOf(counter.toByte()))
            val needed = minOf(t.size, 32 - pos)
            System.arraycopy(t, 0, okm, pos, needed)
            pos += needed
            prev = t
            counter++
        }
        return okm
    }

    /** SHA-256 transcript hash over the protocol label, the key id and both nonces. */
    fun transcriptHash(keyId: String, clientNonce: ByteArray, serverNonce: ByteArray): ByteArray {
        val digest = MessageDigest.getInstance("SHA-256")
        // Kotlin's toByteArray encodes as UTF-8.
        digest.update("lanmevia-lan/v1".toByteArray())
        // Zero bytes separate label and key id, so "ab"+"c" and "a"+"bc" hash differently.
        digest.update(byteArrayOf(0))
        digest.update(keyId.toByteArray())
        digest.update(byteArrayOf(0))
        digest.update(clientNonce)
        digest.update(serverNonce)
        return digest.digest()
    }

    /** HMAC-SHA256 tags over the transcript hash, labelled for the client and the server side. */
    fun clientKey(key: ByteArray, th: ByteArray): ByteArray = hmacSha256(key, "lanmevia-lan/v1 client".toByteArray(), th)
    fun serverKey(key: ByteArray, th: ByteArray): ByteArray = hmacSha256(key, "lanmevia-lan/v1 server".toByteArray(), th)

    /** Client-to-server and server-to-client keys derived from the key and the transcript hash. */
    fun deriveSessionKeys(key: ByteArray, th: ByteArray): Pair<ByteArray, ByteArray> =
        hkdfExpand(key, th, "lanmevia-lan/v1 c2s".toByteArray()) to
                hkdfExpand(key, th, "lanmevia-lan/v1 s2c".toByteArray())
}
