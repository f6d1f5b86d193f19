/*
 * Runs one UI action picked by actionKind, using five untyped slots that each branch casts to the
 * types it needs. The actions include updating lookup state, starting a capture with a callback,
 * and launching coroutines for pricing, repricing, item loading and stocktake work. Others select
 * filters, choose invoice-line quantities, validate batch dates and pass copies of state
 * collections to a callback. Each branch casts its slots only when it runs, so a slot of the wrong
 * type throws ClassCastException at that point. Branches that launch a coroutine return at once,
 * and the results arrive later through the states passed in.
 */
package app.scan2

import android.content.Context
import android.net.ConnectivityManager
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.core.content.ContextCompat
import app.barcode.CameraPreviewLambda
import app.core.formatQty
import app.core.isIsoDate
import app.core.readIntState
import app.dispatch.PriceItem
import app.filters.FilterChanged
import app.filters.FilterOption
import app.filters.FilterSelection
import app.filters.FilterState
import app.inventory.LabelSet
import app.items.ItemLoader
import app.marking2.MarkingStrings
import app.promo.PromoDraft
import app.promo.ReservationToken
import app.receiving.BatchInput
import app.receiving.InvoiceChoice
import app.receiving.InvoiceLine
import app.receiving2.MessageBundle
import app.repricing.RepriceItemCoroutine
import app.repricing.RepricedItem
import app.repricing.RepricingStore
import app.obveren.SessionState
import app.scan2.LookupResult
import app.stocktake.RefreshAndNotify
import app.stocktake.ResultReportCoroutine
import app.stocktake.StocktakeRepository
import app.telemetry.MultiActionLambda
import java.net.Inet4Address
import java.util.Locale
import java.util.concurrent.ExecutorService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Which type a slot holds depends on actionKind, so the same slot index means different types in
 * different branches.
 */
class ActionTask(
    val param0: Any,
    val param1: Any?,
    val param2: Any?,
    val param3: Any?,
    val param4: Any?,
    val actionKind: Int,
) : () -> Unit {
    override operator fun invoke() {
        // Any actionKind that is not 0 to 13, negative values included, goes to the else branch.
        when (actionKind) {
            // Updates the lookup state first and only then resets the second state to null; a
            // MultiActionLambda of kind 17 wraps the CellsViewModel for the update.
            0 -> {
                (param1 as MutableState<LookupUiState?>).updateCollect(
                    param3 as ComposeHolder,
                    param4 as SessionState,
                    MultiActionLambda(17, param0 as CellsViewModel),
                )
                (param2 as MutableState<Any?>).value = null
            }

            1 -> {
                // Same shape as kind 0, but it goes through updateLineState with an
                // ItemStateLambda for the row before the second state is cleared.
                updateLineState(
                    param1 as MutableState<LookupUiState?>,
                    param3 as ComposeHolder,
                    param4 as SessionState,
                    ItemStateLambda(param0 as Row, 0),
                )
                (param2 as MutableState<Any?>).value = null
            }

            2 -> {
                val pending = param1 as MutableState<Boolean>
                // The flag is raised before the callback is handed over, so it already reads true
                // whenever the callback runs.
                pending.value = true
                // The callback runs on the main-thread executor from the context, whereas kind 4
                // uses the ExecutorService in param2.
                val executor = ContextCompat.getMainExecutor(param3 as Context)
                val callback = PhotoCaptureCallback(
                    param4 as (Any?) -> Unit,
                    pending,
                    param2 as MutableState<Any?>,
                )
                (param0 as C.W_2).G(executor, callback)
            }

            // launch returns at once, and PriceItem writes its outcome into the state in param1
            // later.
            3 -> (param0 as CoroutineScope).launch(
                block = PriceItem(
                    param2 as MarkingStrings,
                    param3 as Context,
                    param4 as String,
                    param1 as MutableState<Any?>,
                    null,
                ),
            )

            4 -> {
                val pending = param1 as MutableState<Boolean>
                // As in kind 2, pending is set before the capture is registered.
                pending.value = true
                val preview = param4 as CameraPreviewLambda
                val context = param3 as Context
                val callback = PhotoCaptureCallback(context, preview, pending)
                (param0 as C.W_2).G(param2 as ExecutorService, callback)
            }

            5 -> {
                val option = param1 as FilterOption
                val selection = param2 as FilterSelection
                // Tapping the already selected option clears the selection
                if ((param0 as FilterState).selectedId == option.id) {
                    // Clearing sends no FilterChanged event; only a new selection does.
                    selection.select(null)
                } else {
                    selection.select(option.id)
                    // The event label comes from the function the caller supplies, not from the
                    // option itself.
                    val label = (param4 as (FilterOption) -> String)(option)
                    (param3 as (FilterChanged) -> Unit)(FilterChanged(label))
                }
            }

            // The repricing runs in the given scope, and invoke returns before it finishes.
            6 -> (param0 as CoroutineScope).launch(
                block = RepriceItemCoroutine(
                    param2 as RepricedItem,
                    param4 as SessionState,
                    param3 as RepricingStore,
                    param1 as MutableState<Any?>,
                    null,
                ),
            )

            7 -> {
                val context = param0 as Context
                val connectivityManager = context.getSystemService(ConnectivityManager::class.java)
                // Device's first non-loopback IPv4 address, cut after its last dot
                val prefix = connectivityManager
                    ?.getLinkProperties(connectivityManager.activeNetwork)
                    ?.linkAddresses
                    ?.map { it.address }
                    ?.firstOrNull { it is Inet4Address && !it.isLoopbackAddress }
                    ?.hostAddress
                    ?.substringBeforeLast('.')
                    ?.plus(".")
                if (prefix != null) {
                    val loading = param1 as MutableState<Boolean>
                    val failed = param2 as MutableState<Boolean>
                    // Loading is raised and the failure flag cleared before launch, so a retry
                    // does not still show the previous failure; ItemLoader receives both flags to
                    // update when it ends.
                    loading.value = true
                    failed.value = false
                    (param3 as CoroutineScope).launch(
                        block = ItemLoader(prefix, param4 as SnapshotStateList<Any?>, failed, loading, null),
                    )
                }
            }

            8 -> {
                val line = param0 as InvoiceLine
                val productId = param1 as String
                // Candidate quantity first, then a positive earlier choice, then the line's own quantity
                val qty = line.candidates.firstOrNull { it.productId == productId }?.qty
                    ?: (param2 as InvoiceChoice?)?.qty?.takeIf { it > 0.0 }
                    ?: line.qty
                    ?: 0.0
                (param3 as SnapshotStateMap<Int, InvoiceChoice>)[line.index] = InvoiceChoice(productId, qty)
                (param4 as SnapshotStateMap<Int, String>)[line.index] = formatQty(qty)
            }

            9 -> {
                val messages = param0 as MessageBundle
                val dateText = param1 as State<String>
                val value = dateText.value
                // Parsing uses the trimmed text, but the blank check further down reads the state
                // value as entered.
                val trimmed = value.trim()
                // Accepts ISO dates, y-m-d, d-m-yy(yy) and compact ddmmyy / ddmmyyyy input
                val date =
                    if (trimmed.isIsoDate()) {
                        trimmed
                    } else {
                        // For example, 2024/3/5 is padded to 2024-03-05, and the result is kept
                        // only if isIsoDate accepts it; otherwise date is null.
                        val yearFirst = Regex("^(\\d{4})[./\\-\\s](\\d{1,2})[./\\-\\s](\\d{1,2})$").find(trimmed)
                        if (yearFirst != null) {
                            String.format(
                                Locale.ROOT,
                                "%04d-%02d-%02d",
                                yearFirst.groupValues[1].toInt(),
                                yearFirst.groupValues[2].toInt(),
                                yearFirst.groupValues[3].toInt(),
                            ).takeIf { it.isIsoDate() }
                        } else {
                            val dayFirst =
                                Regex("^(\\d{1,2})[./\\-\\s](\\d{1,2})[./\\-\\s](\\d{2}|\\d{4})$").find(trimmed)
                            val parts =
                                if (dayFirst != null) {
                                    Triple(
                                        dayFirst.groupValues[1].toInt(),
                                        dayFirst.groupValues[2].toInt(),
                                        dayFirst.groupValues[3],
                                    )
                                } else if (Regex("^\\d{6}$").matches(trimmed)) {
                                    Triple(
                                        trimmed.substring(0, 2).toInt(),
                                        trimmed.substring(2, 4).toInt(),
                                        trimmed.substring(4, 6),
                                    )
                                } else if (Regex("^\\d{8}$").matches(trimmed)) {
                                    Triple(
                                        trimmed.substring(0, 2).toInt(),
                                        trimmed.substring(2, 4).toInt(),
                                        trimmed.substring(4, 8),
                                    )
                                } else {
                                    null
                                }
                            parts?.let { (day, month, yearText) ->
                                val year =
                                    if (yearText.length == 2) yearText.toInt() + 2000 else yearText.toInt()
                                // For example, day 5, month 3 and year 2024 give 2024-03-05, which
                                // isIsoDate then checks again, so parts it rejects yield null.
                                String.format(Locale.ROOT, "%04d-%02d-%02d", year, month, day)
                                    .takeIf { it.isIsoDate() }
                            }
                        }
                    }
                // On failure the error state gets dateRequired for blank input and dateInvalid
                // otherwise, and nothing is submitted; on success the BatchInput carries the
                // trimmed product id, or null when that is empty.
                if (date == null) {
                    (param2 as MutableState<String?>).value =
                        if (dateText.value.isBlank()) {
                            messages.dateRequired
                        } else {
                            messages.dateInvalid
                        }
                } else {
                    (param3 as (BatchInput) -> Unit)(
                        BatchInput(
                            productId = (param4 as MutableState<String>).value
                                .trim()
                                .ifEmpty { null },
                            date = date,
                        ),
                    )
                }
            }

            10 -> (param0 as u1.s_2).j(
                param1 as () -> Unit,
                param2 as u1.w_2,
                param3 as String,
                param4 as q1.l_2,
            )

            // The stocktake report runs in the given scope, with the String callback and LabelSet
            // passed to ResultReportCoroutine.
            11 -> (param0 as CoroutineScope).launch(
                block = ResultReportCoroutine(
                    param1 as StocktakeRepository,
                    param2 as LookupResult,
                    param3 as (String) -> Unit,
                    param4 as LabelSet,
                    null,
                ),
            )

            // The boolean is set to false at once, before the refresh coroutine starts.
            12 -> {
                (param1 as MutableState<Boolean>).value = false
                (param0 as CoroutineScope).launch(
                    block = RefreshAndNotify(
                        null,
                        param2 as MutableState<Any?>,
                        param4 as SessionState,
                        param3 as StocktakeRepository,
                    ),
                )
            }

            // The draft callback runs first, the code callback runs only when the token has a
            // codeId, and the state is cleared last.
            13 -> {
                (param0 as (PromoDraft) -> Unit)(param2 as PromoDraft)
                (param3 as ReservationToken).codeId?.let {
                    (param4 as (String) -> Unit)(it)
                }
                (param1 as MutableState<Any?>).value = null
            }

            else -> {
                // toMap and toList take copies, so the callback sees the values as they are now
                // even if the snapshot collections change later.
                val current = (param2 as SnapshotStateMap<Any?, Any?>).toMap()
                val options = (param3 as SnapshotStateList<Any?>).toList()
                val selected = (param4 as SnapshotStateMap<Any?, List<Any?>>).toMap()
                // Keys with empty lists are dropped, so {a=[x], b=[]} is passed on as {a=[x]}.
                val nonEmpty = selected.filter { it.value.isNotEmpty() }
                (param0 as (Map<Any?, Any?>, List<Any?>, Map<Any?, List<Any?>>, Int?) -> Unit)(
                    current,
                    options,
                    nonEmpty,
                    readIntState(param1 as MutableState<Any?>),
                )
            }
        }
    }
}
