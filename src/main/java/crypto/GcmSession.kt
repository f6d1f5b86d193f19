/*
 * Holds one of two payload kinds in three shared fields: an AES-GCM session with a counter nonce,
 * or a camera capture result and tag bundle. Which constructor ran decides what aad and key hold,
 * and each method casts them to the type it expects. The metadata getters fall back to UNKNOWN
 * when aad is null. encrypt and decrypt share one counter under the instance lock, so both
 * directions draw nonces from a single sequence.
 */
package crypto

import androidx.camera.core.impl.CameraCaptureMetaData.AfMode as k
import androidx.camera.core.impl.CameraCaptureMetaData.AwbState as m_2
import androidx.camera.core.impl.TagBundle as n0_2
import androidx.camera.core.impl.CameraCaptureMetaData.AfState as n_2
import androidx.camera.core.impl.CameraCaptureMetaData.AeState as o_2
import androidx.camera.core.impl.CameraCaptureResult as p_2
import offset.OffsetValue
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

class GcmSession {
    @JvmField val aad: Any?
    @JvmField var counter: Long = 0L
    @JvmField var key: Any? = null

    constructor(result: p_2?, tagBundle: n0_2?, timestamp: Long) {
        aad = result
        key = tagBundle
        counter = timestamp
    }

    constructor(key: ByteArray, aad: ByteArray) {
        this.aad = aad
        // The key bytes are copied, so later changes to the caller's array leave the key
        // unchanged; aad keeps a reference to the caller's array.
        this.key = SecretKeySpec(key.copyOf(), "AES")
    }

    constructor(counter: Long, key: String, body: String) {
        aad = key
        this.key = body
        this.counter = counter
    }

    constructor() {
        aad = LinkedHashMap<Any?, Any?>()
        counter = OffsetValue.INITIAL
    }

    fun b(): n0_2? = key as n0_2?

    // Nonce layout: four zero bytes followed by the big-endian message counter.
    @Synchronized fun decrypt(input: ByteArray): ByteArray? {
        // Once the counter reaches 2^32 decryption stops and returns null, the same result as a
        // failed tag check or any exception below.
        if (counter >= 0x1_0000_0000L) return null
        return try {
            val c = Cipher.getInstance("AES/GCM/NoPadding")
            val spec = key as SecretKeySpec
            val iv = ByteArray(12).also { java.nio.ByteBuffer.wrap(it, 4, 8).putLong(counter) }
            c.init(Cipher.DECRYPT_MODE, spec, GCMParameterSpec(128, iv))
            c.updateAAD(aad as ByteArray)
            val out = c.doFinal(input)
            // The counter advances only after doFinal succeeds, so a rejected message spends no
            // nonce: at counter 5 a bad tag leaves it at 5.
            counter++
            out
        } catch (e: Exception) { null }
    }

    fun d(): Long {
        val result = aad as p_2?
        if (result != null) return result.timestamp
        val timestamp = counter
        // -1 marks a missing timestamp when no capture result is held.
        if (timestamp == -1L) throw IllegalStateException("No timestamp is available.")
        return timestamp
    }

    @Synchronized fun encrypt(plain: ByteArray): ByteArray {
        // check throws IllegalStateException here, whereas decrypt returns null at the same limit.
        check(counter < 0x1_0000_0000L) { "lan session exhausted" }
        val c = Cipher.getInstance("AES/GCM/NoPadding")
        val spec = key as SecretKeySpec
        // The postfix increment spends the counter value before init, so it stays used even if
        // encryption then throws; doFinal appends the 128-bit tag to the ciphertext.
        val iv = ByteArray(12).also { java.nio.ByteBuffer.wrap(it, 4, 8).putLong(counter++) }
        c.init(Cipher.ENCRYPT_MODE, spec, GCMParameterSpec(128, iv))
        c.updateAAD(aad as ByteArray)
        return c.doFinal(plain)
    }

    /**
     * A null aad yields UNKNOWN; l, m and q repeat this pattern for AF, AE and AWB state.
     */
    fun i(): k {
        val result = aad as p_2?
        return if (result != null) result.afMode else k.UNKNOWN
    }

    fun l(): n_2 {
        val result = aad as p_2?
        return if (result != null) result.afState else n_2.UNKNOWN
    }

    fun m(): o_2 {
        val result = aad as p_2?
        return if (result != null) result.aeState else o_2.UNKNOWN
    }

    fun q(): m_2 {
        val result = aad as p_2?
        return if (result != null) result.awbState else m_2.UNKNOWN
    }
}
