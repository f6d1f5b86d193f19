/*
 * Packs many unrelated one-argument functions into one class: invoke casts its argument p and the
 * stored receiver to the types the chosen selector expects, then runs that branch. A selector
 * paired with the wrong receiver fails with ClassCastException at the first cast, not at
 * construction. Branches that only act return Unit; the others return a new value, such as a
 * filtered list, a copied state or formatted text. Selector 0 is the one the markup-code checker
 * runs as its save step, making a binder call on the fiscal core proxy.
 */
package drarerel.payment

import android.os.Parcel
import android.view.Choreographer
import android.view.View
import app.audio.flow.DisposableAction
import extras.OrderExtra
import fiscalcore.FiscalCoreProxy
import fiscalcore.ResultCallback
import java.util.Locale
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import model.CodeEntry
import model.DocumentStore
import model.StoredDocument
import model.StoredRecord
import model.TicketLine
import order.OrderItem
import order.OrderState
import app.p2p.P2PConnectionManager
import app.p2p.P2PSignal
import picking.LaunchBlock
import app.picking.PickOutItem
import picking.Pickup
import presets.Preset
import screens.ScreenState
import app.bill.Bill
import settings.CodeOption
import settings.Currencies
import settings.OptionKind
import settings.SettingsStrings
import app.serve.SwipeStateImpl
import tasks.TaskGroup

/**
 * One-argument function whose body is chosen by [selector]; [receiver] is the value the body works on.
 */
internal class FiscalCallback(val selector: Int, val receiver: Any) : Lambda<Any?>(1), (Any?) -> Any? {
    override fun invoke(p: Any?): Any? {
        return when (selector) {
            0 -> {
                val callback = p as ResultCallback
                val proxy = (receiver as EmptyResult).service() as FiscalCoreProxy
                // Both parcels come from the pool and are recycled in finally, so they go back
                // even when transact or readException throws.
                val data = Parcel.obtain()
                val reply = Parcel.obtain()
                try {
                    data.writeInterfaceToken("com.multisoft.drivers.fiscalcore.IFiscalCore")
                    data.writeInt(1)
                    data.writeStrongInterface(callback)
                    // Flags 0 make this a blocking call that returns once the reply parcel is
                    // filled.
                    proxy.remote.transact(186, data, reply, 0)
                    // Rethrows any exception the remote side wrote into the reply; the int read
                    // after it is the value of the try block and so what this branch returns.
                    reply.readException()
                    reply.readInt()
                } finally {
                    reply.recycle()
                    data.recycle()
                }
            }
            1 -> {
                val packedValue = (p as H0.c_2).a
                val node = receiver as app.dispatch2.J0_2
                node.A0().launch(block = app.dispatch2.H0_2(node, packedValue, null))
                Unit
            }
            2 -> {
                c1.t_2.d(p as c1.w_2, (receiver as Pair<*, *>).first as String)
                Unit
            }
            3 -> {
                // Takes the high 32 bits of the packed value; for a = 0x0000000500000007 this
                // gives 5.
                val i = ((p as q1.k).a shr 32).toInt()
                (receiver as q0.b0_2).e(i)
                Unit
            }
            4 -> {
                val pickup = p as Pickup
                Pickup.copyOf(pickup, null, null, ya.o_2.Z(receiver as PickOutItem, pickup.items), null, 11)
            }
            5 -> {
                val block = p as Function1<*, *>
                (receiver as CoroutineScope).launch(block = LaunchBlock(block, null))
                Unit
            }
            6 -> {
                (receiver as okhttp3.Call).c()
                Unit
            }
            7 -> {
                ob.f_2.b(receiver as mb.M_2)
                Unit
            }
            8 -> {
                val layer = p as I0.C_2
                layer.k((receiver as SwipeStateImpl).offset.d() - H0.f_2.b(layer.q0))
                Unit
            }
            9 -> {
                (receiver as P2PConnectionManager).signals.e(p as P2PSignal)
                Unit
            }
            10 -> {
                q0.z_2.B.removeFrameCallback(receiver as Choreographer.FrameCallback)
                Unit
            }
            11 -> {
                val cause = p as Throwable?
                val cancellationException = CancellationException("Recomposer effect job completed", cause)
                val recomposer = receiver as q0.s0_2
                // The check of c and the state changes that follow run under the lock on b, so
                // they happen together.
                synchronized(recomposer.b) {
                    val job = recomposer.c
                    // With a job present, the state moves to ShuttingDown, the job is cancelled
                    // and the rest runs in its completion handler; with none, the exception is
                    // kept in d and the state goes straight to ShutDown.
                    if (job != null) {
                        recomposer.r.j(q0.m0_2.ShuttingDown)
                        job.cancel(cancellationException)
                        recomposer.o = null
                        job.invokeOnCompletion(n0.r6_2(recomposer, 10, cause))
                    } else {
                        recomposer.d = cancellationException
                        recomposer.r.j(q0.m0_2.ShutDown)
                    }
                }
                Unit
            }
            12 -> {
                (receiver as q0.u_2).x(p)
                Unit
            }
            13 -> {
                val s = p as String
                ((receiver as Z2.j_2).C_3 as jb.t_2).b(s, StoredRecord.Companion.serializer()) as StoredRecord
            }
            14 -> {
                val lines = p as List<*>
                val list = ArrayList<Any?>()
                // Drops every line whose id equals the receiver's, repeats included; an empty
                // input gives an empty list.
                for (line in lines) {
                    if ((line as TicketLine).id != (receiver as TicketLine).id) {
                        list.add(line)
                    }
                }
                list
            }
            15 -> {
                val s = p as String
                (receiver as DocumentStore).json.b(s, StoredDocument.Companion.serializer()) as StoredDocument
            }
            16 -> {
                (receiver as r5.f_2).j0 = true
                Unit
            }
            17 -> {
                val view = receiver as View
                view.setKeepScreenOn(true)
                DisposableAction(10, view)
            }
            18 -> {
                val kind = p as OptionKind
                val strings = receiver as SettingsStrings
                // Only ordinals 0 to 3 have labels; any other ordinal throws.
                when (kind.ordinal) {
                    0 -> strings.firstOptionLabel
                    1 -> strings.secondOptionLabel
                    2 -> strings.thirdOptionLabel
                    3 -> strings.fourthOptionLabel
                    else -> throw NoWhenBranchMatchedException()
                }
            }
            19 -> {
                val doubleValue = (p as Number).toDouble()
                val bill = receiver as Bill
                val currency = bill.currency
                ((if (Currencies.hasNoFraction(currency)) {
                    String.format(Locale.ROOT, "%.0f", doubleValue)
                } else {
                    String.format(Locale.ROOT, "%.2f", doubleValue)
                }) + " " + Currencies.symbol(bill.currency)).trim()
            }
            20 -> {
                val entry = p as CodeEntry
                val name = entry.name
                val blank = name.isBlank()
                val code = entry.code
                // A blank name falls back to the code as label.
                val label = if (blank) code else name
                // Membership is tested on the upper-cased code, so code "ab" with a blank name
                // gives label "ab" and looks up "AB" in the receiver set.
                val upperCode = code.uppercase(Locale.ROOT)
                val contains = (receiver as Set<*>).contains(upperCode)
                CodeOption(code, label, contains)
            }
            21 -> {
                val state = p as OrderState
                val list = ArrayList<Any?>()
                val iterator = state.items.iterator()
                while (iterator.hasNext()) {
                    val item = iterator.next()
                    // Removes all items sharing the receiver's id; the filtered list becomes the
                    // items of the copied state.
                    if ((item as OrderItem).id != (receiver as OrderItem).id) {
                        list.add(item)
                    }
                }
                OrderState.copyOf(state, list, null, null, null, null, null, null, 0.0, 0.0, 2044)
            }
            22 -> {
                val state = p as OrderState
                OrderState.copyOf(state, null, null, null, null, null, receiver as OrderExtra, null, 0.0, 0.0, 1983)
            }
            23 -> {
                val state = p as OrderState
                val preset = receiver as Preset
                val name = preset.name
                val amount = preset.amount
                OrderState.copyOf(state, null, null, null, null, null, null, name, preset.detail, amount, 1151)
            }
            24 -> {
                (receiver as androidx.compose.ui.node.a_2).T(p as q1.b_2)
                Unit
            }
            25 -> {
                val s = p as String
                (receiver as A0.z_2).containsKey(s)
            }
            26 -> {
                val key = p as String
                val link = receiver as w2.r_2
                val names = link.d
                val list = ArrayList<Any?>()
                for (value in (link.h.value as Map<*, *>).values) {
                    list.addAll((value as w2.o_2).b)
                }
                // True only when key is absent from d, from every b list among the values of h,
                // and from the list in k.
                !(names + list + (link.k.value as List<*>)).contains(key)
            }
            27 -> {
                // Builds a key of the form task-<group id>-<s>; group 7 and "x" give "task-7-x".
                val s = p as String
                "task-${(receiver as TaskGroup).id}-$s"
            }
            28 -> {
                val entry = p as w2.j_2
                Q1.n_2(receiver as y2.l_2, 2, entry)
            }
            else -> {
                // Reached for any selector not matched above, negative ones included.
                val count = p as Int?
                val screen = receiver as ScreenState
                // Null, zero or negative counts show the empty text; count 3 replaces every {n} in
                // the template with 3.
                if (count != null && count > 0) {
                    screen.strings.countTemplate.replace("{n}", count.toString())
                } else {
                    screen.strings.emptyText
                }
            }
        }
    }
}
