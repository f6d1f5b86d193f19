/*
 * Supplies the Ed25519 base point, server-adjusted epoch seconds, monotonic elapsed milliseconds
 * and a preset OkHttp builder.
 */
package app.auth3

import android.os.SystemClock
import app.time.ServerTime
import java.math.BigInteger
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

// Rebuilds the curve's base point from its y coordinate 4/5 mod p, encoded little-endian
val RANDOM_SCALAR: () -> EdPoint = {
    val characters = BigInteger.valueOf(4L)
    val timescale = BigInteger.valueOf(5L)
    val baseY = timescale.modPow(Ed25519Math.FIELD_PRIME.subtract(Ed25519Math.TWO), Ed25519Math.FIELD_PRIME)
    var calculatedX = characters.multiply(baseY).mod(Ed25519Math.FIELD_PRIME)
    val encoded = ByteArray(32)
    var octet = 0
    while (octet < 32) {
        // y is written one byte at a time, least significant first. Since y < p < 2^255, bit 255
        // stays clear, so decodePoint picks the even x.
        encoded[octet] = calculatedX.and(BigInteger.valueOf(255L)).toInt().toByte()
        calculatedX = calculatedX.shiftRight(8)
        octet++
    }
    Ed25519Math.decodePoint(0, encoded)!!
}

/**
 * The server offset is added before the truncating division: for example, 1999 ms plus 500 ms
 * gives 2 s.
 */
val EPOCH_SECONDS: () -> Long = { (System.currentTimeMillis() + ServerTime.offsetMillis) / 1_000L }

val ELAPSED_REALTIME: () -> Long = { SystemClock.elapsedRealtime() }

/**
 * Each call returns a new builder with a 10 s connect timeout and a 15 s read timeout.
 */
val CALL_TIMEOUT = { val unit = TimeUnit.SECONDS; OkHttpClient.Builder().connectTimeout(10L, unit).readTimeout(15L, unit) }
