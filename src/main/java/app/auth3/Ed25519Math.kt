/*
 * Implements Ed25519 curve arithmetic with BigInteger. add2 adds points in extended coordinates,
 * and scalarMultiply repeats it in a double-and-add loop. decodePoint builds a point from a
 * 32-byte little-endian encoding, using bytesToBigInteger to read it. The shared state is all
 * constants. BASE_POINT is decoded on first use through RANDOM_SCALAR, which calls back into
 * decodePoint.
 */
package app.auth3

import java.math.BigInteger

object Ed25519Math {
    val TWO: BigInteger = BigInteger.valueOf(2L)

    /**
     * This is 2^255 - 19, since 0xFF is 255.
     */
    val FIELD_PRIME: BigInteger = BigInteger.ONE.shiftLeft(0xFF).subtract(BigInteger.valueOf(19L))

    val GROUP_ORDER: BigInteger = BigInteger.ONE.shiftLeft(0xFC).add(BigInteger("27742317777372353535851937790883648493"))

    /**
     * This is d = -121665 / 121666 mod p. The division is done by multiplying by 121666^(p-2),
     * which is the inverse by Fermat's little theorem.
     */
    val CURVE_D: BigInteger = FIELD_PRIME.subtract(TWO).let { BigInteger.valueOf(-121665L).multiply(BigInteger.valueOf(121666L).modPow(it, FIELD_PRIME)).mod(FIELD_PRIME) }

    /**
     * This is 2^((p-1)/4) mod p, whose square is -1 mod p. decodePoint uses it to correct a
     * square-root candidate.
     */
    val SQRT_MINUS_ONE: BigInteger = TWO.modPow(FIELD_PRIME.subtract(BigInteger.ONE).shiftRight(2), FIELD_PRIME)

    val LOW_255_MASK: BigInteger = BigInteger.ONE.shiftLeft(0xFF).subtract(BigInteger.ONE)

    val IDENTITY = EdPoint(BigInteger.ZERO, BigInteger.ONE, BigInteger.ONE, BigInteger.ZERO)

    /**
     * The value is computed only once, on first access, and lazy's default mode synchronizes that
     * first call.
     */
    val BASE_POINT: EdPoint by lazy(RANDOM_SCALAR)

    // Point addition in extended twisted Edwards coordinates (x, y, z, t)
    fun add2(j: EdPoint, k: EdPoint): EdPoint {
        // Every intermediate is reduced with BigInteger.mod, which returns a value in [0, p) even
        // after a negative subtraction. scalarMultiply also uses this formula for doubling, by
        // calling add2(q, q).
        val a = j.y.subtract(j.x).multiply(k.y.subtract(k.x)).mod(FIELD_PRIME)
        val b = j.y.add(j.x).multiply(k.y.add(k.x)).mod(FIELD_PRIME)
        val c = TWO.multiply(j.t).multiply(k.t).multiply(CURVE_D).mod(FIELD_PRIME)
        val d = TWO.multiply(j.z).multiply(k.z).mod(FIELD_PRIME)
        val e = b.subtract(a).mod(FIELD_PRIME)
        val f = d.subtract(c).mod(FIELD_PRIME)
        val g = d.add(c).mod(FIELD_PRIME)
        val h = b.add(a).mod(FIELD_PRIME)
        return EdPoint(e.multiply(f).mod(FIELD_PRIME), g.multiply(h).mod(FIELD_PRIME), f.multiply(g).mod(FIELD_PRIME), e.multiply(h).mod(FIELD_PRIME))
    }

    fun decodePoint(offset: Int, bytes: ByteArray): EdPoint? {
        // If fewer than 32 bytes follow offset, the result is null rather than an exception.
        if (bytes.size - offset < 32) return null

        val raw = bytesToBigInteger(bytes, offset, 32)
        // Bit 255 carries the parity of x
        val signBit = raw.testBit(255)
        val calculatedValue = raw.and(LOW_255_MASK)
        // A y at or above p is a non-canonical encoding and is rejected.
        if (calculatedValue >= FIELD_PRIME) return null

        val ySquared = calculatedValue.multiply(calculatedValue).mod(FIELD_PRIME)
        val numerator = ySquared.subtract(BigInteger.ONE)
        val denominator = CURVE_D.multiply(ySquared).add(BigInteger.ONE).mod(FIELD_PRIME)
        // The inverse is found by Fermat: denominator^(p-2).
        val inverse = denominator.modPow(FIELD_PRIME.subtract(TWO), FIELD_PRIME)
        val x2 = numerator.multiply(inverse).mod(FIELD_PRIME)
        // x^2 is 0 when y is 1 or p-1. In that case x must be 0, so a set sign bit makes the
        // encoding invalid.
        if (x2.signum() == 0) {
            return if (!signBit) EdPoint(BigInteger.ZERO, calculatedValue, BigInteger.ONE, BigInteger.ZERO) else null
        }

        // The candidate root is x2^((p+3)/8). If its square misses x2, the candidate is off by a
        // factor of sqrt(-1).
        val modP = FIELD_PRIME.add(BigInteger.valueOf(3L)).shiftRight(3)
        val modPowX2 = x2.modPow(modP, FIELD_PRIME)

        val x = if (modPowX2.multiply(modPowX2).subtract(x2).mod(FIELD_PRIME).signum() != 0) {
            modPowX2.multiply(SQRT_MINUS_ONE).mod(FIELD_PRIME)
        } else {
            modPowX2
        }

        // If the square still does not match, x2 has no square root and the bytes are not a curve
        // point.
        if (x.multiply(x).subtract(x2).mod(FIELD_PRIME).signum() != 0) return null

        // This chooses between x and p - x so that the low bit of x equals the sign bit. t is then
        // x*y.
        val finalX = if (x.testBit(0) != signBit) FIELD_PRIME.subtract(x) else x
        return EdPoint(finalX, calculatedValue, BigInteger.ONE, finalX.multiply(calculatedValue).mod(FIELD_PRIME))
    }

    fun bytesToBigInteger(bytes: ByteArray, offset: Int, len: Int): BigInteger {
        // The loop reverses the little-endian input into BigInteger's big-endian order. The extra
        // leading zero byte keeps the value non-negative: for example, [0x01, 0x02] becomes [0x00,
        // 0x02, 0x01], which is 513.
        val calculatedBytes = ByteArray(len + 1)
        for (i in 0 until len) {
            calculatedBytes[len - i] = bytes[offset + i]
        }
        return BigInteger(calculatedBytes)
    }

    fun scalarMultiply(k: BigInteger, point: EdPoint): EdPoint {
        var q = point
        var d = IDENTITY
        // Right-to-left double-and-add: d collects q = 2^i * point for each set bit i. For
        // example, k = 5 (binary 101) adds point and 4*point. For k = 0 the loop never runs, so
        // the result is IDENTITY.
        for (i in 0 until k.bitLength()) {
            if (k.testBit(i)) d = add2(d, q)
            q = add2(q, q)
        }
        return d
    }
}
