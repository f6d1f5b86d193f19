/*
 * Zero-argument callback whose six untyped slots are cast differently for each `mode`. Mode 0
 * looks up an activity and starts a re-authentication flow, and mode 1 forwards its slots to
 * submitTotpCode. Modes 2, 3 and the default always launch a coroutine job, and mode 4 launches
 * one only when a ReasonInfo is present. Mode 5 builds a pair of opposite-signed photo lines for
 * one product. A slot of the wrong type for the chosen mode fails with a cast error when invoke
 * runs, not at construction.
 */
package app.passkey2

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.core.JsonCollections
import app.core.PasskeySections
import app.core.SignInScreens
import app.quavilio.QuavilioUi
import app.i18n.StringTable
import app.marking.MarkingSync
import app.marking.ResultCoroutine
import app.moves.LazyListOf
import app.orders2.Bridge
import app.passkey.UserAccount
import app.receiving.ActDownloadJob
import app.receiving.ActDownloader
import app.receiving2.MessageBundle as ReceivingMessages
import app.obveren.SessionState
import app.strings.StringBundle
import app.sync2.UuidGenerator
import app.sync3.DraftMove
import app.sync3.MoveRow
import app.sync3.PendingPhoto
import app.sync3.PhotoLine
import app.tsd.MoveType
import app.tsd.TsdProduct
import app.tsd.store.LineEntity
import app.tsd.store.ReasonInfo
import app.tsd.ui.CellLoader
import app.tsd.ui.StocktakeSyncStore
import app.warehouse.ModuleStrings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Several unrelated callbacks share this class; `mode` selects which one runs.
class PasskeyActionLambda(
    val mode: Int,
    val scope: Any?,
    val state: MutableState<Any?>,
    val holder: MutableState<Any?>,
    val source: Any?,
    val owner: Any?,
    val store: Any?,
    val extra: Any?,
) : () -> Unit {
    override fun invoke() {
        val holder = this.holder
        // `result` stays null unless mode 5 finds a positive total, so that branch can write null
        // into its target state.
        var result: PendingPhoto? = null
        val stateOut = this.state
        val o = scope
        val o1 = extra
        val o2 = source
        val o3 = owner
        val o4 = store
        when (mode) {
            0 -> {
                val activity = QuavilioUi.findActivity(o2 as Context)
                // With no activity reachable from the context, no flow starts; a PasskeyUiState
                // built from `true` and the message set's `ref` is stored instead.
                if (activity == null) {
                    val s = (o4 as PasskeyMessageSet).ref
                    stateOut.value = PasskeyUiState(true, s, false)
                } else {
                    val u = o3 as UserAccount
                    val s = o1 as String
                    val i = o4 as PasskeyMessageSet
                    val w3 = state
                    val p = PasskeyActivityJob(u, activity, s, i, w3, null)
                    PasskeySections.startReauthFlow(
                        o as CoroutineScope, holder, w3, i, p
                    )
                }
                return
            }

            1 -> {
                val e = o1 as Function2<*, *, *>
                // The slots reach the call in a different order from the constructor: scope,
                // state, holder, source, store, owner, extra.
                SignInScreens.submitTotpCode(
                    o as CoroutineScope,
                    state,
                    holder,
                    o2 as MutableState<Any?>,
                    o4 as MutableState<Any?>,
                    o3 as AppViewModel,
                    e
                )
                return
            }

            2 -> {
                // The flag is set synchronously, before the CellLoader job is launched.
                stateOut.value = false
                val w3 = o1 as MutableState<Any?>
                val q = o2 as StocktakeSyncStore
                val a = o4 as StringBundle
                val y = o3 as SessionState
                val w4 = holder
                val w5 = CellLoader(q, a, y, w4, w3, null)
                (o as CoroutineScope).launch(block = w5)
                return
            }

            3 -> {
                stateOut.value = false
                val w3 = o1 as MutableState<Any?>
                // Same pattern as mode 2, but here `source` holds the SessionState, while mode 2
                // takes it from `owner`.
                val y = o2 as SessionState
                val u = o4 as MoveType
                val w4 = holder
                val a = o3 as StringTable
                val q = LazyListOf(y, u, w4, a, w3, null)
                (o as CoroutineScope).launch(block = q)
                return
            }

            4 -> {
                val value = (o2 as State<*>).value as ReasonInfo?
                if (value != null) {
                    stateOut.value = true
                    val w3 = state
                    val z = o4 as MarkingSync
                    val b = o3 as ModuleStrings
                    val y = o1 as SessionState
                    val w4 = holder
                    val l = ResultCoroutine(z, value, b, y, w4, w3, null)
                    (o as CoroutineScope).launch(block = l)
                }
                return
            }

            5 -> {
                // `state` must hold a map keyed by product id; an unknown id leaves every state
                // untouched.
                val v = (stateOut.value as Map<*, *>).get((o2 as MoveRow).productId) as TsdProduct?
                if (v != null) {
                    val value = (o4 as State<*>).value as List<*>
                    val value1 = holder.value as DraftMove?
                    val s = Bridge.encodeReason(o3 as SessionState, o1 as MutableState<Any?>, value1)
                    val list = ArrayList<LineEntity>()
                    for (o5 in value) {
                        val q = o5 as LineEntity
                        // Only lines for this product whose state is not "rejected" count toward
                        // the total.
                        if (q.productId == v.id && q.state != "rejected") {
                            list.add(q)
                        }
                    }
                    var d = 0.0
                    for (q in list) {
                        d += q.qtyDelta
                    }
                    // A total at or below 1e-9 counts as nothing to move, so null is written out;
                    // for example, lines of +2 and -2 sum to 0 and produce no photo.
                    if (!(d <= 1E-09)) {
                        val list1 = ArrayList<LineEntity>()
                        for (o5 in list) {
                            // Only positive lines contribute codes, and a line with a null
                            // codesJson adds none.
                            if (o5.qtyDelta > 0.0) {
                                list1.add(o5)
                            }
                        }
                        val list2 = ArrayList<String>()
                        for (q in list1) {
                            val i = q.codesJson
                            val list3: List<String>? =
                                if (i != null) JsonCollections.parseStringArray(
                                    i
                                ) else null
                            val resolved = list3 ?: emptyList<String>()
                            list2.addAll(resolved)
                        }
                        val s1 = list2.firstOrNull()
                        val d1: Double =
                            if (s1 != null) 1.0 else Math.round(d * 1E6) / 1E6
                        val list3 = listOfNotNull(s1)
                        val currentTimeMillis = System.currentTimeMillis()
                        // Ids come from the current time and that time plus one millisecond. The
                        // first line carries -d1 and false, the second +d1 and true, and both
                        // share the code list and reason.
                        val s2 = UuidGenerator.fromTimestamp(currentTimeMillis)
                        val w0 = PhotoLine(s2, -d1, list3, s, null, false)
                        val s3 = UuidGenerator.fromTimestamp(currentTimeMillis + 1L)
                        val w0s = arrayOf(w0, PhotoLine(s3, d1, list3, s, null, true))
                        val list4 = listOf(*w0s)
                        result = PendingPhoto(v, list4, true)
                    }
                    (o as MutableState<Any?>).value = result
                }
                return
            }

            else -> {
                // Every mode other than 0 to 5 lands here: it sets the flag to true and launches
                // an ActDownloadJob.
                stateOut.value = true
                val w3 = state
                val w4 = o4 as ActDownloader
                val a = o3 as ReceivingMessages
                val context = o2 as Context
                val w5 = holder
                val w6 = o1 as MutableState<Any?>
                val w7 = ActDownloadJob(w4, a, context, w5, w6, w3, null)
                (o as CoroutineScope).launch(block = w7)
                return
            }
        }
    }
}
