/*
 * Function-reference object that produces a new random UUID string for use as a risk event id.
 */
package app.pos

import java.util.UUID
import kotlin.jvm.internal.FunctionReferenceImpl

/** Funktionsreferens till [RiskEvents.newRiskEventId]: skapar ett nytt slumpmässigt id för en riskhändelse. */
internal class RiskEventIdFunction(arity: Int, owner: Class<*>, name: String, signature: String, flags: Int) :
    FunctionReferenceImpl(arity, owner, name, signature, flags), () -> Any? {

    /**
     * Each call creates a fresh random UUID; nothing is cached or reused between calls.
     */
    override fun invoke(): String = UUID.randomUUID().toString()

    companion object {
        @JvmField
        val INSTANCE = RiskEventIdFunction(0, RiskEvents::class.java, "newRiskEventId", "newRiskEventId()Ljava/lang/String;", 1)
    }
}
