/*
 * Acts as a function that sets the signing builder's expiresAfter to expirySeconds, so 900 means a
 * fifteen-minute expiry.
 */
package app.presign

import aws.smithy.kotlin.runtime.auth.awssigning.AwsSigningConfig.Builder as g_2
import kotlin.time.Duration.Companion.seconds

internal class PresignExpiryConfigurer(
    private val expirySeconds: Long,
) : (g_2) -> Unit {
    override fun invoke(request: g_2) {
        request.expiresAfter = expirySeconds.seconds
    }
}
