package app.pos

import java.util.UUID

/** Ids of risk events ([RiskEventIdFunction] refers to [newRiskEventId]). */
object RiskEvents {
    /** A new random id for one risk event. */
    fun newRiskEventId(): String = UUID.randomUUID().toString()
}
