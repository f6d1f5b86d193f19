/*
 * Posts a journal entry for a product and then clears the selection, the input text and the error.
 * A JournalException is shown as an error message instead.
 */
package app.repricing

import androidx.compose.runtime.MutableState
import app.journal.sync.postEntry
import app.obveren.SessionState
import app.sync2.JournalException
import app.tsd.TsdProduct

private suspend fun runPrintJob(
    jobId: Long,
    job: TsdProduct,
    settings: SessionState,
    repository: RepricingStore,
    pendingState: MutableState<List<PricingItem>>,
    selectedState: MutableState<PricingItem?>,
    textState: MutableState<String>,
    errorState: MutableState<String?>,
) {
    try {
        val style = Triple(job.id, job.name, job.unit)
        // first() throws NoSuchElementException on an empty barcode list, and this catch block
        // does not handle it.
        val barcode = job.barcodes.first()
        val perAcquire = job.price
        // Is true only when the resolved source is OVERRIDE.
        val isFromSource = PriceSourceResolver.resolvePriceSource(job) ==
            PriceSource.OVERRIDE
        postEntry(
            settings = settings,
            repository = repository,
            pendingState = pendingState,
            style = style,
            barcode = barcode,
            perAcquire = perAcquire,
            isFromSource = isFromSource,
            jobId = jobId,
        )
        // These resets run only after postEntry returns, so a journal failure keeps the selection
        // and the text.
        selectedState.value = null
        textState.value = ""
        errorState.value = null
    } catch (e: JournalException) {
        showMessage(
            text = e.message
                ?: "journal",
            isError = true,
            errorState = errorState
        )
    }
}
