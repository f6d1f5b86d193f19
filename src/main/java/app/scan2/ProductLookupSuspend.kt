/*
 * Sends a scanned code to the suspending loader to be attached to a product, then turns the
 * loader's result into either a completion callback or an error message in shared state. It runs
 * in a coroutine started by ActionLambda kind 0, which has already set loadingCode to the product
 * id.
 */
package app.scan2

import androidx.compose.runtime.MutableState
import app.scan.ScanStatus
import app.obveren.SessionState
import app.strings.StringBundle
import app.tsd.TsdProduct

/**
 * Attaches the scanned code to the product and reports the outcome.
 */
suspend fun productLookupSuspend(
    context: InspectorContext,
    product: TsdProduct,
    code: String,
    state: SessionState,
    done: (DoneResult) -> Unit,
    strings: StringBundle,
    loadingCode: MutableState<String?>,
    errorMessage: MutableState<String?>,
) {
    // This call suspends until the loader answers. Once it returns, loadingCode is reset for every
    // result kind, so the busy marker clears on success and on failure.
    val result = context.loader.attachProduct(product.id, code)
    loadingCode.value = null
    when (result) {
        is DoneResult -> {
            // OK status is reported only on success, and before the done callback runs.
            state.onStatus(ScanStatus.OK)
            // A blank name from the server falls back to the product's own name
            done.invoke(
                DoneResult(
                    result.productId,
                    result.name.ifBlank { product.name },
                    result.barcodes,
                    result.menuItem,
                ))
        }

        is TakenResult -> errorMessage.value =
            StringBundle.format(strings.barcodeTakenTemplate, "name" to result.name)

        is DeniedResult -> errorMessage.value =
            if (result.code == "operation_disabled")
                // Only the exact code "operation_disabled" picks the disabled message, and any
                // other denial code gets the forbidden text.
                strings.collectDisabled
            else
                strings.collectForbidden

        // This branch matches by equality against the single INSTANCE rather than by type.
        EmptyListener.INSTANCE -> errorMessage.value =
            strings.noResultMessage

        is ReasonFailed -> errorMessage.value =
            StringBundle.format(strings.failedWithReason, "reason" to result.reason)
    }
}
