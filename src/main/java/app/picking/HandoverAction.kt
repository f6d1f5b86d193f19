/*
 * Suspending callable that posts its stored JSON body through the owner's api under "handover",
 * with the owner's idProvider result as the second argument.
 */
package app.picking

import app.tsd.ApiResult
import kotlinx.serialization.json.JsonObject

internal class HandoverAction(
    private val owner: InvoiceActions,
    private val body: JsonObject,
) {
    suspend operator fun invoke(): ApiResult =
        owner.api.postPick("handover", owner.idProvider(), body)
}
