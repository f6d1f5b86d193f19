package app.scan2

import app.draw.ScanEvent
import app.obveren.SessionState
import app.scan.ScanStatus
import app.strings.StringBundle
import q0.W_2

/**
 * Looks a scanned code up for the lookup screen: the result goes to [resultState], a failed lookup's reason to
 * [errorState]; a new scan clears the last message and closes the create form.
 */
internal suspend fun resolveLookup(
    ctx: SessionState,
    components: LookupComponents,
    strings: StringBundle,
    loadingState: W_2<Boolean>,
    resultState: W_2<LookupResult?>,
    errorState: W_2<String?>,
    messageState: W_2<String?>,
    openCreate: W_2<Boolean>,
    event: ScanEvent,
) {
    val scan = event.parse(ctx.parseOptions()) ?: return
    errorState.value = null
    messageState.value = null
    openCreate.value = false
    loadingState.value = true
    try {
        val result = components.productLookup.resolve(scan, ctx.online.value, ctx.meta.value)
        resultState.value = result
        ctx.feedback(
            when (result) {
                is FoundResult -> ScanStatus.OK
                is SearchQuery -> ScanStatus.NOT_FOUND
                else -> ScanStatus.BLOCKED
            },
        )
        if (result is CodeReasonFailed) errorState.value = StringBundle.format(strings.lookupBlocked, "reason" to result.reason)
    } finally {
        loadingState.value = false
    }
}
