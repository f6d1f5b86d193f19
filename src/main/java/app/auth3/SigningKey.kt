/*
 * Holds raw public key bytes tagged by id and day. Because this is a plain class, equality is by
 * reference.
 */
package app.auth3

class SigningKey(
    val id: String,
    val day: String,
    val publicKey: ByteArray,
)
