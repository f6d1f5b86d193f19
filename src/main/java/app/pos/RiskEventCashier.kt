/*
 * Holds a cashier's sub identifier, with optional name and role.
 */
package app.pos

data class RiskEventCashier(val sub: String, val name: String? = null, val role: String? = null)
