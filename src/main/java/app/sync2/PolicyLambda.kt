/*
 * Holds record predicates, JSON builder settings and a hex formatter as untyped functions, so
 * callers cast both argument and result.
 */
package app.sync2

import kotlinx.serialization.json.JsonBuilder

enum class PolicyLambda : Function1<Any?, Any?> {
    /**
     * Excludes quarantined records, which PENDING_CHECK matches instead.
     */
    REJECTED_PERMANENT { override fun invoke(p1: Any?): Any? = ((p1 as CommandRecord).state == DeliveryState.REJECTED && !p1.isQuarantined) },
    PENDING_CHECK { override fun invoke(p1: Any?): Any? = (p1 as CommandRecord).isQuarantined },
    JSON_CONFIG_FULL { override fun invoke(p1: Any?): Any? = (p1 as JsonBuilder).run { ignoreUnknownKeys = true; isLenient = true } },
    CONFLICT_CHECK { override fun invoke(p1: Any?): Any? = ((p1 as CommandRecord).state == DeliveryState.CONFLICT && !p1.isQuarantined) },
    JSON_CONFIG_BASIC { override fun invoke(p1: Any?): Any? = (p1 as JsonBuilder).run { ignoreUnknownKeys = true } },
    /**
     * Masks to 0..255, so -1 gives ff and 10 gives 0a.
     */
    HEX_FORMAT { override fun invoke(p1: Any?): Any? = "%02x".format((p1 as Number).toByte().toInt() and 0xFF) }
}
