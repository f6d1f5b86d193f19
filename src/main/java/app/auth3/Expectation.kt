/*
 * Holds the values a check is expected to match. Every field is nullable, and only iss lacks a
 * default, so it must always be passed.
 */
package app.auth3

data class Expectation(
    val iss: String?,
    val ownerId: String? = null,
    val sub: String? = null,
    val installationId: String? = null,
    val nowSec: Long? = null,
) {
    override fun toString(): String = "Expect(iss=$iss, ownerId=$ownerId, sub=$sub, " +
        "installationId=$installationId, nowSec=$nowSec)"
}
