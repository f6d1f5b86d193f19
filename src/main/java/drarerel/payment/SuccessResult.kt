/*
 * A CheckOutcome carrying an optional JSON result, null by default.
 */
package drarerel.payment

import kotlinx.serialization.json.JsonObject

data class SuccessResult(val result: JsonObject? = null) : CheckOutcome {
    override fun toString(): String = "Success(result=$result)"
}
