/*
 * Posts the parsed code to the barcode lookup endpoint once, only when online, raising searchBusy
 * around the request and keeping any hint it returns in resultInfo.
 */
package app.scan2

import app.tsd.Ok
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import q0.W_2

internal suspend fun barcodeLookupCoroutine(
    online: Boolean,
    components: LookupComponents,
    parsed: SearchQuery,
    searched: W_2<Boolean>,
    searchBusy: W_2<Boolean>,
    resultInfo: W_2<GlobalHint?>,
) {
    if (!online) {
        return
    }
    // The lookup runs only once.
    if (searched.value) {
        return
    }

    searchBusy.value = true
    val api = components.lookupClient
    val body = JsonObject(mapOf("code" to JsonPrimitive(parsed.code)))
    val perm = api.api.postJsonWithHeaders("/barcode-lookup", body, emptyMap(), ResponseMapper.PRODUCT_INFO)
    // A non-Ok response or a null hint leaves resultInfo unchanged.
    val ok = perm as? Ok
    if (ok != null) {
        val hint = ok.value as GlobalHint?
        if (hint != null) {
            resultInfo.value = hint
        }
    }
    searchBusy.value = false
    // Set after a failed lookup too, so that failure is not retried.
    searched.value = true
}
