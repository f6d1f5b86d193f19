/*
 * Picks one body by caseIndex on each call and runs it on the call argument, with captured1 and
 * captured2 as the two fixed inputs that body casts to the types it needs. The bodies cover key
 * handling, font loading, edit-command formatting, immutable MovesState updates, camera preview
 * setup, drawing, and binder calls to a fiscal core service. Every body that takes a MovesState
 * returns a copy rather than changing its input, so callers can use these as reducers. Most binder
 * bodies share one pattern: obtain two Parcels, write the interface token and arguments, transact,
 * rethrow any remote exception, and recycle both parcels in finally. If caseIndex and the captured
 * values do not match, the cast fails with ClassCastException when the function is invoked, not
 * when it is constructed.
 */
package app.lambda

import A8.K4_2
import android.content.Context
import android.os.Parcel
import android.view.InputDevice
import api.ApiSuccess
import fiscal.FiscalCoreConnection
import fiscal.FiscalServiceConnection
import drarerel.payment.FnCheckArgs
import drarerel.payment.LanPort
import fiscal.LanPortCallback
import fiscal.PlannedItem
import fiscal.PlannedPayment
import fiscalcore.FiscalCoreProxy
import fiscalcore.ResultCallback
import app.lambda.H_2
import app.lambda.O_2
import app.lambda.t0_2
import kotlin.jvm.internal.Ref
import app.scan2.CardCommand
import app.scan2.GlobalHint
import app.scan2.LookupResult
import app.scan2.SearchQuery
import app.dispatch2.D4_2
import app.dispatch2.Q1_2
import app.dispatch2.W2_2
import app.dispatch2.Y3_2
import app.dispatch2.q3_2
import app.orders2.OrderRepository
import q0.R0_2
import app.obveren.SessionState
import util.formatConfigValue
import util.parse
import app.sync3.IncomingTransfer
import app.sync3.MoveSessionMeta
import app.sync3.MovesState
import app.sync3.PhotoItem
import app.sync3.ReturnBases
import java.util.Locale
import java.util.concurrent.atomic.AtomicReference

/**
 * Single-argument function whose behaviour is chosen by [caseIndex];
 * [captured1] and [captured2] hold the values each case works on.
 */
class DispatchLambda(
    val captured1: Any?,
    val caseIndex: Int,
    val captured2: Any?,
) : kotlin.jvm.internal.Lambda<Any?>(1), (Any?) -> Any? {

    /**
     * Builds case 22, which unbinds serviceConnection through the connection's context; the
     * continuation argument is not stored.
     */
    constructor(
        continuation: Va.C_2,
        connection: FiscalCoreConnection,
        serviceConnection: FiscalServiceConnection,
    ) : this(connection, 22, serviceConnection)

    /**
     * Each branch casts arg and the captured values to the types it expects; casts to generic
     * types are unchecked, so a wrong element type surfaces only when the elements are used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? = when (caseIndex) {

        // case 0
        0 -> run {
            // Calls the captured callback only when the new value differs, by equals, from
            // captured1, so repeated identical values are ignored; the case always returns Unit.
            val value = arg as k1.w_2
            val onValueChange = captured2 as (k1.w_2) -> Any?
            if (captured1 != value) {
                onValueChange(value)
            }
            Unit
        }

        // case 1
        1 -> run {
            // Handles the event only when the session is in Selection, the key code is 4 and
            // K4_2.b accepts the event for 1; it then calls g(null) on captured2 and returns true
            // to mark the event consumed, otherwise false lets other handlers see it.
            val keyEvent = (arg as P0.b_2).a
            val currentSession = captured1 as t0_2
            if (currentSession.a() == H_2.Selection &&
                keyEvent.keyCode == 4 &&
                K4_2.b(P0.c_2.c(keyEvent), 1)
            ) {
                (captured2 as j0.J).g(null)
                true
            } else {
                false
            }
        }

        // case 2
        2 -> run {
            // Only physical devices that report the DPAD source get past this check; virtual
            // devices and other sources return false straight away.
            val keyEvent = (arg as P0.b_2).a
            val device = keyEvent.device
            if (device != null && device.supportsSource(InputDevice.SOURCE_DPAD) &&
                !device.isVirtual && K4_2.b(P0.c_2.c(keyEvent), 2)
            ) {
                val focusManager = captured1 as G0.f_2
                // Codes 19 to 22 each map to a different argument for the focus manager's b, and
                // for these keys the result of b is what invoke returns.
                if (O_2.j(19, keyEvent)) {
                    (focusManager as G0.j_2).b(5)
                } else if (O_2.j(20, keyEvent)) {
                    (focusManager as G0.j_2).b(6)
                } else if (O_2.j(21, keyEvent)) {
                    (focusManager as G0.j_2).b(3)
                } else if (O_2.j(22, keyEvent)) {
                    (focusManager as G0.j_2).b(4)
                } else if (O_2.j(23, keyEvent)) {
                    // For code 23 the keyboard request is sent only when a controller exists and
                    // its input service's b reference is set; the branch returns true even when
                    // neither holds.
                    val keyboardController = (captured2 as t0_2).c
                    if (keyboardController != null) {
                        val inputService = (keyboardController as X0.l0).a
                        if (inputService.b.get() != null) {
                            inputService.a.a(k1.y_2.ShowKeyboard)
                        }
                    }
                    true
                } else {
                    false
                }
            } else {
                false
            }
        }

        // case 3
        3 -> run {
            // Delegates to V.L_2 with the fixed argument 7 and returns its result unchanged.
            val chatsState = captured1 as q0.W_2<Any?>
            val items = captured2 as Z.m_2
            V.L_2(chatsState, 7, items)
        }

        // case 4
        4 -> run {
            val id = arg as List<Any?>
            val dataList = captured1 as OrderRepository
            val request = captured2 as List<Any?>
            // Returns whatever processOrders returns for the argument list and the captured
            // request list.
            dataList.processOrders(id, request)
        }

        // case 5
        5 -> run {
            val deviceTypeCommand = arg as GlobalHint
            val searchQuery = captured1 as SearchQuery
            val deviceFilter = captured2 as q0.W_2<Any?>
            val currentCommand = deviceTypeCommand
            // Replaces the state's value with a new CardCommand that pairs the captured query code
            // with the incoming hint, so observers get a new object even when the hint has not
            // changed.
            deviceFilter.value = CardCommand(searchQuery.code, currentCommand)
            Unit
        }

        // case 6
        6 -> run {
            val deviceTypeCommand = arg as GlobalHint
            val lookupResult = captured1 as LookupResult
            val deviceFilter = captured2 as q0.W_2<Any?>
            val currentCommand = deviceTypeCommand
            // Works like case 5, but the captured LookupResult must also be a SearchQuery,
            // otherwise the cast throws.
            deviceFilter.value = CardCommand((lookupResult as SearchQuery).code, currentCommand)
            Unit
        }

        // case 7
        7 -> run {
            val change = arg as R0.s_2
            val target = captured1 as d9.h_2
            val bounds = captured2 as B9.i_2
            // Calls change.a() only when target.s accepts the change's c for these bounds.
            if (target.s(change.c, bounds)) {
                change.a()
            }
            Unit
        }

        // case 8
        8 -> run {
            val loader = captured1 as j1.e_2
            val body = captured2 as j1.r_2
            val fontFamily = body.a
            // A null family or a j1.b_2 family goes through provider.e, a j1.l_2 family goes
            // through provider.n, and any other family type yields null.
            val isDefaultFamily = fontFamily == null || fontFamily is j1.b_2
            val provider = loader.e.B as j1.p_2
            val result = if (isDefaultFamily) {
                j1.s_2(provider.e(body.b, body.c), true)
            } else if (fontFamily is j1.l_2) {
                j1.s_2(provider.n(fontFamily, body.b, body.c), true)
            } else {
                null
            }
            // A null result becomes an IllegalStateException, so this case never returns null to
            // its caller.
            result ?: throw IllegalStateException("Could not load font")
        }

        // case 9
        9 -> run {
            val fontResult = arg as j1.s_2
            val fontHolder = captured1 as Z2.j_2
            val requestDto = captured2 as j1.r_2
            // Holds the lock on fontHolder.B while the result is recorded, so concurrent font
            // results for the same holder are applied one at a time.
            synchronized(fontHolder.B as y8.s_2) {
                // Results whose b() is true are passed together with the request to e; all others
                // go to h with the request alone.
                if (fontResult.b()) {
                    (fontHolder.C_3 as i1.b_2).e(requestDto, fontResult)
                } else {
                    (fontHolder.C_3 as i1.b_2).h(requestDto)
                }
            }
            Unit
        }

        // case 10
        10 -> run {
            val editCommand = arg as k1.j_2
            // Both markers are three characters wide, so command names line up whether or not the
            // entry is the one identical to captured1.
            val indicator = if (captured1 === editCommand) " > " else "   "
            // Commit and composing commands log only the text length and cursor position, never
            // the text itself; four other types use their own toString, and two types print a
            // fixed label.
            val commandName = if (editCommand is k1.a_2) {

                ("CommitTextCommand(" +
                        "text.length=${editCommand.a.A.length}, " +
                        "newCursorPosition=${editCommand.b}" +
                        ")")
            } else if (editCommand is k1.t_2) {

                ("SetComposingTextCommand(" +
                        "text.length=${editCommand.a.A.length}, " +
                        "newCursorPosition=${editCommand.b}" +
                        ")")
            } else if (editCommand is k1.s_2) {
                editCommand.toString()
            } else if (editCommand is k1.h_2) {
                editCommand.toString()
            } else if (editCommand is k1.i_2) {
                editCommand.toString()
            } else if (editCommand is k1.u_2) {
                editCommand.toString()
            } else if (editCommand is k1.l_2) {
                "FinishComposingTextCommand()"
            } else if (editCommand is k1.g_2) {
                "DeleteAllCommand()"
            } else {
                "Unknown EditCommand: ${
                    editCommand.javaClass.kotlin.simpleName ?: "{anonymous EditCommand}"
                }"
            }
            // Example: if captured1 is this same commit command with three-character text and
            // position 1, the result is " > CommitTextCommand(text.length=3,
            // newCursorPosition=1)".
            indicator + commandName
        }

        // case 11
        11 -> run {
            val item = arg as MovesState
            val account = (captured1 as SessionState).account
            val events = captured2 as List<IncomingTransfer>
            val accountId = account.id
            // Adding a pair to the map replaces any earlier list for this account id, so the
            // events list is stored whole rather than merged with the old one.
            item.copy(
                transfers = item.transfers + (accountId to events)
            )
        }

        // case 12
        12 -> run {
            val item = arg as MovesState
            val target = captured1 as IncomingTransfer
            val status = captured2 as String

            // Walks every account's list, so a transfer with the same transferId under several
            // accounts is updated in each of them.
            item.copy(
                transfers = item.transfers.mapValues { (_, items) ->
                    items.map { transfer ->
                        when {
                            transfer.transferId != target.transferId -> transfer
                            // A transfer that already has an assignedId is left untouched, so a
                            // second call cannot overwrite the first assignment.
                            transfer.assignedId != null -> transfer

                            else -> transfer.copy(
                                assignedId = status,
                                status = "open"
                            )
                        }
                    }
                }
            )
        }

        // case 13
        13 -> run {
            val response = arg as MovesState
            val accountId = (captured1 as SessionState).account.id
            val data2 = captured2 as ApiSuccess<*>
            // Parses the success payload into return bases and stores them under the current
            // account id, replacing any earlier entry for that id.
            val newItems = ReturnBases.parse(data2.data as jb.C_2)
            response.copy(
                returnBases = response.returnBases + (accountId to newItems)
            )
        }

        // case 14
        14 -> run {
            val state = arg as MovesState
            val id = captured1 as String
            val transform = captured2 as (MoveSessionMeta) -> MoveSessionMeta
            val receivedMap = state.sessionMetas
            // A missing entry starts from MoveSessionMeta(id), so the transform always receives a
            // value and its result is always stored under id.
            val current = receivedMap[id] ?: MoveSessionMeta(id)
            state.copy(
                sessionMetas = receivedMap + (id to transform(current))
            )
        }

        // case 15
        15 -> run {
            val context = arg as Context
            val previewView = P.n_2(context)
            val future = O.e_2.b(context)
            val lifecycleOwner = captured1 as androidx.lifecycle.x_2
            val config = captured2 as C.W_2
            future.a(
                L.g_2(
                    future,
                    previewView,
                    lifecycleOwner,
                    config,
                    6,
                ), F1.g_2.b(context)
            )
            previewView
        }

        // case 16
        16 -> run {
            val state = arg as MovesState
            val photoSource = captured1 as PhotoItem
            val params = captured2 as Ref.ObjectRef<*>
            // The session meta is looked up, or created fresh, from the photo that is about to be
            // removed, because the product id comes from that photo.
            val existingMeta = state.sessionMetas[photoSource.sessionId]
                ?: MoveSessionMeta(photoSource.sessionId)
            // Drops every photo whose id equals the source photo's id; the remaining photos keep
            // their order.
            val remainingItems = state.photos.filter {
                it.id != photoSource.id
            }

            var updatedMap = state.sessionMetas
            // Only record the product on the session when the reference was filled in
            if (params.element != null) {
                val updatedMeta = existingMeta.copy(
                    productIds = existingMeta.productIds + photoSource.productId
                )
                updatedMap = updatedMap + (photoSource.sessionId to updatedMeta)
            }
            // The photo removal and the optional meta update land in one copy, so observers never
            // see one change without the other.
            state.copy(
                sessionMetas = updatedMap,
                photos = remainingItems
            )
        }

        // case 17
        17 -> run {
            val itemState = arg as MovesState
            val sourceResult = captured1 as PhotoItem
            val metadataKey = captured2 as String
            // Only photos with the matching id get the new remoteId; if no id matches, the
            // returned list has the same contents as before.
            val updatedItems = itemState.photos.map { item ->
                if (item.id == sourceResult.id) {
                    item.copy(remoteId = metadataKey)
                } else {
                    item
                }
            }
            itemState.copy(
                photos = updatedItems
            )
        }

        // case 18
        18 -> run {
            val body = arg as ResultCallback
            val fiscalCore = (captured1 as LanPort).connection.service()
            val title = captured2 as PlannedItem
            val quantity = title.line.quantity
            // The quantity is sent as text produced by formatConfigValue, not as a number.
            val formattedQuantity = quantity.formatConfigValue()
            val line = title.line
            // Prices are held in hundredths, so 12345 becomes "123.45"; Locale.US keeps the dot as
            // the separator whatever the device locale is.
            val price = (line.price / 100.0).let {
                "%.2f".format(Locale.US, it)
            }
            val name = line.name
            val proxy = fiscalCore as FiscalCoreProxy
            // Both parcels come from the shared pool and go back to it in finally, even when
            // transact or readException throws.
            val data = Parcel.obtain()
            val reply = Parcel.obtain()
            try {
                // The write order must match the order the remote side reads: quantity, price,
                // name, an empty string, then the callback binder.
                data.writeInterfaceToken("com.multisoft.drivers.fiscalcore.IFiscalCore")
                data.writeString(formattedQuantity)
                data.writeString(price)
                data.writeString(name)
                data.writeString("")
                data.writeStrongInterface(body)
                // Flag 0 makes this a two-way call that blocks until the remote side replies;
                // readException then rethrows any exception the service wrote into the reply.
                proxy.remote.transact(59, data, reply, 0)
                reply.readException()
            } finally {
                reply.recycle()
                data.recycle()
            }
            Unit
        }

        // case 19
        19 -> run {
            val callback = arg as ResultCallback
            val fiscalCore = (captured1 as LanPort).connection.service()
            val payment = captured2 as PlannedPayment
            val paymentType = payment.paymentType
            // Uses the same hundredths conversion as case 18, so 500 becomes "5.00".
            val amount = (payment.amount / 100.0).let {
                "%.2f".format(Locale.US, it)
            }
            val description = payment.description
            val proxy = fiscalCore as FiscalCoreProxy
            val data = Parcel.obtain()
            val reply = Parcel.obtain()
            try {
                data.writeInterfaceToken("com.multisoft.drivers.fiscalcore.IFiscalCore")
                // The payment type goes first as an integer, followed by the amount text, the
                // description and the callback.
                data.writeInt(paymentType)
                data.writeString(amount)
                data.writeString(description)
                data.writeStrongInterface(callback)
                proxy.remote.transact(51, data, reply, 0)
                reply.readException()
            } finally {
                reply.recycle()
                data.recycle()
            }
            Unit
        }

        // case 20
        20 -> run {
            val callback = arg as ResultCallback
            val fiscalCore = (captured1 as LanPort).connection.service()
            val value = captured2 as Int
            val proxy = fiscalCore as FiscalCoreProxy
            val data = Parcel.obtain()
            val reply = Parcel.obtain()
            try {
                data.writeInterfaceToken("com.multisoft.drivers.fiscalcore.IFiscalCore")
                // Sends only the captured integer and the callback; nothing is read from the reply
                // apart from a possible exception.
                data.writeInt(value)
                data.writeStrongInterface(callback)
                proxy.remote.transact(48, data, reply, 0)
                reply.readException()
            } finally {
                reply.recycle()
                data.recycle()
            }
            Unit
        }

        // case 21
        21 -> run {
            val callback = arg as ResultCallback
            val fiscalCore = (captured1 as LanPort).connection.service()
            val requestDto = captured2 as String
            (fiscalCore as FiscalCoreProxy).execute(1162, requestDto, callback)
            Unit
        }

        // case 22
        22 -> run {
            val connection = captured1 as FiscalCoreConnection
            val serviceConnection = captured2 as FiscalServiceConnection
            // runCatching swallows any exception from unbindService, such as the one thrown for a
            // connection that is not bound, so this cleanup does not crash when it runs more than
            // once.
            runCatching {
                connection.context
                    .unbindService(serviceConnection)
            }
            Unit
        }

        // case 23
        23 -> run {
            val callback = arg as ResultCallback
            val fiscalCore = (captured1 as FiscalCoreConnection).service()
            val value = (captured2 as FnCheckArgs).value
            val proxy = fiscalCore as FiscalCoreProxy
            val data = Parcel.obtain()
            val reply = Parcel.obtain()
            try {
                data.writeInterfaceToken("com.multisoft.drivers.fiscalcore.IFiscalCore")
                // The string is followed by three zero integers and then the callback, in the
                // order the remote side reads them.
                data.writeString(value)
                data.writeInt(0)
                data.writeInt(0)
                data.writeInt(0)
                data.writeStrongInterface(callback)
                proxy.remote.transact(184, data, reply, 0)
                reply.readException()
                // This byte array is the last value of the try block, so the case returns the
                // bytes from the reply; it is read before the reply is recycled.
                reply.createByteArray()
            } finally {
                reply.recycle()
                data.recycle()
            }
        }

        // case 24
        24 -> run {
            val callback = arg as ResultCallback
            val fiscalCore = (captured1 as FiscalCoreConnection).service()
            val proxy = fiscalCore as FiscalCoreProxy
            val data = Parcel.obtain()
            val reply = Parcel.obtain()
            try {
                data.writeInterfaceToken("com.multisoft.drivers.fiscalcore.IFiscalCore")
                // All arguments here are fixed constants, so only the callback differs from one
                // call to the next.
                data.writeInt(0)
                data.writeInt(1)
                data.writeString("1")
                data.writeString("0")
                data.writeString("")
                data.writeString("")
                data.writeStrongInterface(callback)
                proxy.remote.transact(185, data, reply, 0)
                reply.readException()
            } finally {
                reply.recycle()
                data.recycle()
            }
            Unit
        }

        // case 25
        25 -> run {
            val port = arg as ResultCallback
            val fiscalCore = (captured1 as FiscalCoreConnection).service()
            val responseActions = captured2 as AtomicReference<Any?>
            // The listener wraps the captured AtomicReference and is sent as a second binder after
            // the call's own callback.
            val listener = LanPortCallback(responseActions)
            val proxy = fiscalCore as FiscalCoreProxy
            val data = Parcel.obtain()
            val reply = Parcel.obtain()
            try {
                data.writeInterfaceToken("com.multisoft.drivers.fiscalcore.IFiscalCore")
                data.writeStrongInterface(port)
                data.writeStrongInterface(listener)
                proxy.remote.transact(188, data, reply, 0)
                reply.readException()
            } finally {
                reply.recycle()
                data.recycle()
            }
            Unit
        }

        // case 26
        26 -> run {
            val values = arg as List<*>
            // Expects at least five elements: two nullable Longs, two Ints for the range bounds
            // and an Int index; a shorter list or other element types throw.
            val start = values[0] as Long?
            val end = values[1] as Long?
            val range = Qa.g_2(values[2] as Int, values[3] as Int, 1)
            val index = values[4] as Int
            // Combines the unpacked values with the captured D4_2 and Locale into a new Q1_2.
            Q1_2(start, end, range, index, captured1 as D4_2, captured2 as Locale)
        }

        // case 27
        27 -> run {
            val popup = captured1 as W2_2
            val layoutParams = popup.p0
            // The popup is added to o0 with its stored p0 params before h is called with the
            // captured value.
            popup.o0.addView(popup, layoutParams)
            popup.h(captured2 as q1.l_2)
            E7.h_2(9, popup)
        }

        // case 28
        28 -> run {
            val canvas = arg as K0.d_2
            // Converts Y3_2.c with canvas.C, and the result is used both as the stroke width and,
            // halved, as the inset for each circle.
            val strokeWidth = canvas.C(Y3_2.c)
            val colorState = captured1 as R0_2<*>
            val color = (colorState.value as I0.q_2).a
            // Taking half the stroke off the radius keeps the ring's outer edge at the radius; for
            // example, radius 20 with stroke 4 draws at 18.
            val radius = canvas.C(p0.C_2.c / 2f)
            val halfStroke = strokeWidth / 2f
            K0.d_2.a0(
                canvas,
                color,
                radius - halfStroke,
                0L,
                K0.h_2(strokeWidth, 0.0f, 0, 0, 30),
                0,
                108,
            )
            val sizeState = captured2 as R0_2<*>
            // The inner circle is drawn only when the size is strictly above zero, in the same
            // color and with the same half-stroke inset.
            if ((sizeState.value as q1.e_2).A.compareTo(0f) > 0) {
                K0.d_2.a0(
                    canvas,
                    (colorState.value as I0.q_2).a,
                    canvas.C((sizeState.value as q1.e_2).A) - halfStroke,
                    0L,
                    K0.g_2.a,
                    0,
                    108,
                )
            }
            Unit
        }

        else -> run {
            // Any caseIndex outside 0 to 28 lands here and stores an a0.C_2 built from the
            // captured previous value and the new argument.
            val newValue = arg as a0.p0_2
            val previousValue = captured2 as a0.p0_2
            (captured1 as q3_2).a.value = a0.C_2(previousValue, newValue)
            Unit
        }
    }

}
