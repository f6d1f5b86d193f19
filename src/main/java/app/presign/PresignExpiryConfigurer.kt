package app.presign

import Ua.a_2
import o4.g_2

/**
 * Callable as a plain function; each invocation overwrites m with a value built from
 * expirySeconds.
 */
internal class PresignExpiryConfigurer(
    private val expirySeconds: Long,
) : (g_2) -> Unit {
    override fun invoke(request: g_2) {
        request.m = a_2(expirySeconds)
    }
}
