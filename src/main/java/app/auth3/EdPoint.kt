package app.auth3

import java.math.BigInteger

/** A point of edwards25519 in extended coordinates (X:Y:Z:T), x = X/Z, y = Y/Z, x·y = T/Z. */
data class EdPoint(val x: BigInteger, val y: BigInteger, val z: BigInteger, val t: BigInteger)
