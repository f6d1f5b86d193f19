/*
 * Builds thirteen different composable bodies behind one three-argument function object: ids 0 to
 * 11 each have their own body, and every other id falls through to a shared fallback. The
 * constructor stores up to four captured values and the id. Each call to invoke dispatches on the
 * id, casts the captured values and the three call arguments to the types that body expects, and
 * emits UI through the composer passed as the second argument. Most bodies first test the integer
 * third argument against a bit mask and may return early. They then read cached objects through
 * Q(), rebuild them through m0 when needed, and finally call shared button, text and list
 * composables. Only id 6 returns a modifier; all other bodies return Unit, and captured values
 * that don't match the chosen id's casts make invoke throw ClassCastException.
 */
package app.orders.ui

import app.camera.ComposeHelpers2
import app.camera.ItemDto
import app.camera.StringsFactory
import app.contour.ContourLambda
import app.core.ActButton
import app.core.SectionHeader
import app.core.SpacerComposable
import app.draw.DrawLambda
import app.quavilio.ButtonSlotLambda
import app.quavilio.ItemSpec
import app.quavilio.PositionProgress
import app.quavilio.QuantityLabel
import app.quavilio.TableInfo
import app.quavilio.WaybillTracker
import app.quavilio.formatQuantity
import app.quavilio.ScreenContentLambda as QuavilioScreenContentLambda
import app.quavilio2.QuavilioStrings
import app.expiry.ClickHandler
import app.expiry.ImageLambda
import app.focus.FocusChangeLambda
import app.i18n2.MessageBundle
import app.icons.IconContent
import app.listening.ListeningSink
import app.locale2.HallState
import app.marking.ButtonContent
import app.marking.FlagSupplier
import app.marking.MarkingSync
import app.marking2.MarkingStrings
import app.orders.text.Strings2
import app.orders.ui2.ActionLambda
import app.expiry.ContentLambda
import app.orders.ui2.TrailActionHandler
import app.pos.TableCode
import app.pos.ui.LabelComposable
import app.pos.ui.VariantLabel
import app.scan2.StateSetterAction
import app.obveren.ScreenContent
import app.obveren.SessionKeyActionLambda
import app.obveren.SessionState
import app.obveren.ShellViewModel
import app.screen.ScreenState
import app.settings.DisplaySettings
import app.stock.SessionLauncher
import app.stock.TaskRepository
import app.scanner.i18n.ScannerStrings
import app.tsd.TsdStrings
import app.tsd.ui.CellContents
import app.tsd.ui.CellRow
import app.tsd.ui.CellsContentLambda
import app.tsd.ui.CellsView
import app.tsd.ui.CellsWorkList
import app.tsd.ui.ClickAction
import app.tsd.ui.ResetActionLambda
import app.warehouse.ModuleStrings
import kotlin.jvm.internal.Lambda
import q0.*

/**
 * Composable lambda bodies merged into one class; [id] selects the body.
 */
class ScreenContentLambda(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val fourth: Any?,
    @JvmField val id: Int,
) : Lambda<Any>(3),
    Function3<Any?, Any?, Any?, Any> {
    // Arguments are positional per id: obj is read only by ids 0, 3, 6 and 10; obj2 is cast to
    // q0.m_2 in every body; obj3 is the integer flags value and is read by every id except 3 and
    // 6.
    override fun invoke(
        obj: Any?,
        obj2: Any?,
        obj3: Any?,
    ): Any {
        // Starts at 1 and is cleared only by id 6 when the brush test fails; no other id reads it.
        var brushSpecified = 1
        // Sentinel compared with Q() results below. A match sends a body down the branch that
        // builds a fresh object and hands it to m0; any other value is cast and used as is.
        val emptyMarker = q0.l_2.a
        // Base modifier that every body chains onto. Id 6 may reassign it and returns it, so id 6
        // returns this starting value whenever no cursor is drawn.
        var modifier: C0.o_2 = C0.l_2.A
        when (this.id) {
            0 -> {
                val scope = obj as U.t_2
                val composer = obj2 as q0.m_2
                val changed = (obj3 as Number).toInt()
                // Adds 4 or 2 to the flags only when the 0xe bits are clear, depending on
                // h(scope). For example, changed 16 with h false gives 18, which passes the 0x5b
                // test below. With h true it gives 20, and 20 and 0x5b is 16, so the body runs.
                val dirty = if ((changed and 0xe) == 0) changed or (if ((composer as q0.p_2).h(scope)) 4 else 2) else changed
                // The early return happens only when the masked flags equal 18 and H() is true;
                // V() is called before returning Unit, and nothing below runs.
                if ((dirty and 0x5b) == 18) {
                    val composerImpl = composer as q0.p_2
                    if (composerImpl.H()) {
                        composerImpl.V()
                        return Unit
                    }
                }
                val currentlyVisible = third as A0.w_2
                val rootScope = first as U.n_2
                // The visible-state object, the captured key second and rootScope go into
                // ContourLambda with selector 6, applied to the current scope.
                q0.q_2.c(scope, ContourLambda(currentlyVisible, second, rootScope, 6), composer)
                // Writes the scope's a value into rootScope's map keyed by second. A repeated key
                // overwrites the earlier entry, so the map keeps one entry per distinct key.
                val targetSizeMap = rootScope.d as MutableMap<Any?, Any?>
                targetSizeMap.put(second, (scope as U.u_2).a)
                val composerImpl = composer as q0.p_2
                composerImpl.a0(-492369756)
                var contentScope = composerImpl.Q()
                // A U.k instance is created only when Q() returns the marker; any other value is
                // cast to U.k before the content call.
                if (contentScope == emptyMarker) {
                    contentScope = U.k()
                    composerImpl.m0(contentScope)
                }
                // Right after this, fourth is invoked with the cached scope, key second, the
                // composer and 0. fourth must be a four-argument function or the cast throws.
                composerImpl.u(false)
                (fourth as Function4<Any?, Any?, Any?, Any?, Any?>).invoke(contentScope as U.k, second, composerImpl, 0)
                return Unit
            }
            1 -> {
                val composer = obj2 as q0.m_2
                val changed = (obj3 as Number).toInt()
                // In ids that test flags without a dirty step, changed 16 or 18 masks to 16 and
                // can skip if H() also holds. Changed 0 or 17 fails the test and always renders.
                if ((changed and 0x51) == 16) {
                    val composerImpl = composer as q0.p_2
                    if (composerImpl.H()) {
                        composerImpl.V()
                        return Unit
                    }
                }
                val workList = second as CellsWorkList
                val scope = first as Va.C_2 as ab.c_2
                val cellRow = third as CellRow
                // This click handler is built on every run from the scope, work list and row with
                // selector 7; unlike the handlers in other ids, it doesn't go through Q() and m0.
                val onClick = ImageLambda(scope, workList, cellRow, 7)
                // The button modifier is derived from the base modifier with 8f; it is not taken
                // from any captured value.
                val buttonModifier = androidx.compose.foundation.layout.a_2.k(modifier, 8f, 0.0f, 2)
                val messageBundle = fourth as MessageBundle
                // Only the handler, the modifier and the content slot built from messageBundle
                // carry values; the remaining nullable arguments stay null.
                app.dispatch2.S1_2.o(
                    onClick,
                    buttonModifier,
                    false,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    y0.f_2.b(composer, 1423565976, CellsContentLambda(messageBundle, 3)),
                    composer,
                    805306416,
                    508,
                )
                return Unit
            }
            2 -> {
                val composer = obj2 as q0.m_2
                val changed = (obj3 as Number).toInt()
                if ((changed and 0x51) == 16) {
                    val composerImpl = composer as q0.p_2
                    if (composerImpl.H()) {
                        composerImpl.V()
                        return Unit
                    }
                }
                val cellsView = third as CellsView
                val key = second as String
                // Items are looked up by key on every run, so CellContents always gets cellsView's
                // current list for that key rather than a cached copy.
                val items = cellsView.itemsFor(key)
                // first must be a MessageBundle and fourth a one-argument function; they are
                // matched positionally to CellContents with the key and items.
                CellContents(
                    first as MessageBundle,
                    key,
                    items,
                    fourth as Function1<Any?, Any?>,
                    composer,
                    512,
                )
                return Unit
            }
            3 -> {
                // This body has no flags test, so it runs fully on each invoke. It creates the
                // item factory and layout state only when Q() gives the marker and reuses the cast
                // values otherwise.
                val stateHolder = obj as z0.b_2
                val composer = obj2 as q0.m_2
                val composerImpl = composer as q0.p_2
                composerImpl.a0(-492369756)
                var factoryHolder = composerImpl.Q()
                if (factoryHolder == emptyMarker) {
                    // fourth is cast through q0.R0_2 to q0.W_2. ListeningSink with selector 2
                    // wraps it, and the factory is built from obj and that provider.
                    val itemProviderState = fourth as q0.R0_2 as q0.W_2
                    val itemProvider = ListeningSink(itemProviderState, 2)
                    factoryHolder = d0.u_2(stateHolder, itemProvider)
                    composerImpl.m0(factoryHolder)
                }
                composerImpl.u(false)
                val itemContentFactory = factoryHolder as d0.u_2

                composerImpl.a0(-492369756)
                var layoutStateHolder = composerImpl.Q()
                if (layoutStateHolder == emptyMarker) {
                    // The layout state is built from the factory resolved just above, so the
                    // factory block must run first. Reordering the two blocks would leave
                    // reusePolicy without its input.
                    val reusePolicy = Z2.s_2(itemContentFactory)
                    layoutStateHolder = U0.e0_2(reusePolicy)
                    composerImpl.m0(layoutStateHolder)
                }
                composerImpl.u(false)
                val layoutState = layoutStateHolder as U0.e0_2

                composerImpl.a0(-1523807258)
                // Prefetching is optional: with first null the K6_2 call is skipped, but the a0
                // and u calls around it still run, so both branches make the same a0 and u calls.
                val prefetchState = first as J9.c_2?
                if (prefetchState != null) {
                    app.core.K6_2.a(prefetchState, itemContentFactory, layoutState, composerImpl, 576)
                }
                composerImpl.u(false)

                composerImpl.a0(511388516)
                val factoryChanged = composerImpl.h(itemContentFactory)
                val measurePolicy = third as Function2<Any?, Any?, Any?>
                // The measure function is rebuilt when h is true for either the factory or
                // measurePolicy, or when Q() gives the marker. Kotlin's `or` doesn't
                // short-circuit, so both h calls always run.
                val invalid = factoryChanged or composerImpl.h(measurePolicy)
                var measureHolder = composerImpl.Q()
                if (invalid || measureHolder == emptyMarker) {
                    measureHolder = ClickHandler(itemContentFactory, 15, measurePolicy)
                    composerImpl.m0(measureHolder)
                }
                composerImpl.u(false)
                val measure = measureHolder as Function2<Any?, Any?, Any?>
                // second must be a C0.o_2 modifier; the shared layoutState and the measure
                // function built above are passed alongside it.
                U0.b0_2.c(layoutState, second as C0.o_2, measure, composerImpl, 8)
                return Unit
            }
            4 -> {
                val composer = obj2 as q0.m_2
                val changed = (obj3 as Number).toInt()
                if ((changed and 0x51) == 16) {
                    val composerImpl = composer as q0.p_2
                    if (composerImpl.H()) {
                        composerImpl.V()
                        return Unit
                    }
                }
                // Draws a position card: a column holding the name, then a row with quantity and
                // status. Positions without marks also get a row with a quantity field and a
                // button.
                val cardModifier = androidx.compose.foundation.layout.a_2.i(modifier, 12f)
                val spacing = a0.k.g(4f)
                val composerImpl = composer as q0.p_2
                composerImpl.a0(-483455358)
                // The column policy combines the 4f spacing with C0.b_2.l0 and is installed
                // through the same measure-policy setter later reused for the rows.
                val columnPolicy = a0.u_2.a(spacing, C0.b_2.l0, composerImpl)
                composerImpl.a0(-1323940314)
                val compositeKeyHash = composerImpl.P
                val localMap = composerImpl.q()
                val constructor = W0.j_2.b
                val columnContent = U0.b0_2.i(cardModifier)
                // validApplier is computed once and reused by all three node blocks; when it is
                // false, each block calls q0.q_2.J() before going on.
                val validApplier = composerImpl.a is q0.d_2
                if (!validApplier) {
                    q0.q_2.J()
                }
                composerImpl.d0()
                // Each node block calls p(constructor) when O is true and p0() otherwise. It then
                // sets the measure policy and local map, and applies the key hash only when O is
                // true or Q() differs from the hash saved from P.
                if (composerImpl.O) {
                    composerImpl.p(constructor)
                } else {
                    composerImpl.p0()
                }
                val setMeasurePolicy = W0.j_2.f
                q0.q_2.X(setMeasurePolicy, columnPolicy, composerImpl)
                val setLocalMap = W0.j_2.e
                q0.q_2.X(setLocalMap, localMap, composerImpl)
                val setKeyHash = W0.j_2.g
                if (composerImpl.O || composerImpl.Q() != compositeKeyHash) {
                    ComposeHelpers2.applyCompositeKeyHash(compositeKeyHash, composerImpl, compositeKeyHash, setKeyHash)
                }
                ComposeHelpers2.applyContent(0, columnContent, q0.x0_2(composerImpl), composerImpl, 2058660585)

                // first must be an ItemSpec. Its position supplies name, unit, expected quantity,
                // marks and id, while its own quantity is the counted amount used throughout.
                val itemSpec = first as ItemSpec
                // main card text
                n0.a6_2.b(
                    itemSpec.position.name,
                    null,
                    0L,
                    0L,
                    null,
                    j1.k.L,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    null,
                    composerImpl,
                    196608,
                    0,
                    131038,
                )

                val centerVertically = C0.b_2.j0
                composerImpl.a0(693286680)
                val rowArrangement = a0.k.a
                val rowPolicy = a0.g0_2.a(rowArrangement, centerVertically, composerImpl)
                composerImpl.a0(-1323940314)
                val rowKeyHash = composerImpl.P
                val rowLocalMap = composerImpl.q()
                val rowContent = U0.b0_2.i(modifier)
                if (!validApplier) {
                    q0.q_2.J()
                }
                composerImpl.d0()
                if (composerImpl.O) {
                    composerImpl.p(constructor)
                } else {
                    composerImpl.p0()
                }
                q0.q_2.X(setMeasurePolicy, rowPolicy, composerImpl)
                q0.q_2.X(setLocalMap, rowLocalMap, composerImpl)
                if (composerImpl.O || composerImpl.Q() != rowKeyHash) {
                    ComposeHelpers2.applyCompositeKeyHash(rowKeyHash, composerImpl, rowKeyHash, setKeyHash)
                }
                ComposeHelpers2.applyContent(0, rowContent, q0.x0_2(composerImpl), composerImpl, 2058660585)

                val rowScope = a0.i0_2.a
                val quantity = itemSpec.quantity
                // The progress text joins the formatted count, " / " and the unit. For a count
                // formatted as q and unit u, it reads q / u.
                val quantityText = formatQuantity(quantity)
                val itemBrief = itemSpec.position
                // progress text
                n0.a6_2.b(
                    ComposeHelpers2.concat(quantityText, " / ", itemBrief.unit),
                    rowScope.a(modifier, true), // push position to the end
                    0L,
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    null,
                    composerImpl,
                    0,
                    0,
                    131068,
                )

                // Checks run in order. Quantity 0 with expected 5 is WAITING, 3 of 5 is PARTIAL, 6
                // of 5 is OVER and 5 of 5 is COMPLETE. With expected 0 and quantity 0, the first
                // test fails because expected is not above 0, neither comparison holds, and the
                // result is COMPLETE.
                val progress = if (quantity <= 0.0 && itemBrief.expectedQuantity() > 0.0) PositionProgress.WAITING
                    else if (quantity < itemBrief.expectedQuantity()) PositionProgress.PARTIAL
                    else if (quantity > itemBrief.expectedQuantity()) PositionProgress.OVER
                    else PositionProgress.COMPLETE
                val strings = second as QuavilioStrings
                val status = when (progress) {
                    PositionProgress.WAITING -> Pair(
                        strings.positionWaiting,
                        I0.q_2(ScannerStrings.waitingColor),
                    )

                    // The remaining amount is expected minus counted, formatted into the "n"
                    // placeholder; 3 of 5 passes formatQuantity(2.0).
                    PositionProgress.PARTIAL -> Pair(
                        QuavilioStrings.format(
                            strings.positionRemaining,
                            "n" to formatQuantity(itemBrief.expectedQuantity() - quantity),
                        ),
                        I0.q_2(ScannerStrings.partialColor),
                    )

                    PositionProgress.OVER -> Pair(
                        strings.positionOver,
                        I0.q_2(ScannerStrings.overColor),
                    )

                    PositionProgress.COMPLETE -> Pair(
                        strings.positionComplete,
                        I0.q_2(ScannerStrings.completeColor),
                    )
                }
                // progress status
                SectionHeader.show(status.first, status.second.a, null, composerImpl, 0, 4)
                // Closes the quantity row before the marks check. The same flags are used to close
                // the field row, while the final close of the card passes a different pattern.
                ComposeHelpers2.endGroup(composerImpl, false, true, false, false)

                composerImpl.a0(-1875241265)
                // The quantity field and its button appear only when the marks list is empty;
                // marked positions show only name, progress and status.
                if (itemBrief.marks.isEmpty()) {
                    composerImpl.a0(-1875240536)
                    // The text state is rebuilt when h(itemBrief.id) is true or Q() gives the
                    // marker. A count above 0 seeds it, so 3 gives formatQuantity(3.0), while 0 or
                    // less seeds an empty string.
                    val positionChanged = composerImpl.h(itemBrief.id)
                    var stateHolder = composerImpl.Q()
                    if (positionChanged || stateHolder == emptyMarker) {
                        stateHolder = q0.q_2.P(if (quantity > 0.0) formatQuantity(quantity) else "", q0.P_2.L)
                        composerImpl.m0(stateHolder)
                    }
                    val value = stateHolder as q0.W_2
                    composerImpl.u(false)

                    composerImpl.a0(693286680)
                    val fieldRowPolicy = a0.g0_2.a(rowArrangement, centerVertically, composerImpl)
                    composerImpl.a0(-1323940314)
                    val fieldRowKeyHash = composerImpl.P
                    val fieldRowLocalMap = composerImpl.q()
                    val fieldRowContent = U0.b0_2.i(modifier)
                    if (!validApplier) {
                        q0.q_2.J()
                    }
                    composerImpl.d0()
                    if (composerImpl.O) {
                        composerImpl.p(constructor)
                    } else {
                        composerImpl.p0()
                    }
                    q0.q_2.X(setMeasurePolicy, fieldRowPolicy, composerImpl)
                    q0.q_2.X(setLocalMap, fieldRowLocalMap, composerImpl)
                    if (composerImpl.O || composerImpl.Q() != fieldRowKeyHash) {
                        ComposeHelpers2.applyCompositeKeyHash(fieldRowKeyHash, composerImpl, fieldRowKeyHash, setKeyHash)
                    }
                    ComposeHelpers2.applyContent(0, fieldRowContent, q0.x0_2(composerImpl), composerImpl, 2058660585)

                    val text = value.value as String
                    val keyboardOptions = app.lambda.S_2(9, 0, 27)
                    // push field to the end
                    val fieldModifier = X0.M_2.A(rowScope.a(modifier, true), "tsd-quavilio-qty")
                    // third must be a one-argument function; FocusChangeLambda with selector 11
                    // wraps it onto the field modifier that already carries the fixed identifier
                    // string.
                    val onFocusChanged = third as Function1<Any?, Any?>
                    val focusModifier = androidx.compose.ui.focus.a_2.b(fieldModifier, FocusChangeLambda(11, onFocusChanged))
                    // fourth must be the quavilio screen lambda type. It is used both for the change
                    // handler and for the button action.
                    val screenModel = fourth as QuavilioScreenContentLambda
                    // The change handler and the button's ImageLambda both receive the same value
                    // state, screenModel and itemSpec. The field's label slot uses QuantityLabel
                    // with selector 5 from the same strings object as the status texts.
                    app.dispatch2.L3_2.a(
                        text,
                        ContourLambda(value, screenModel, itemSpec, 23),
                        focusModifier,
                        false,
                        false,
                        null,
                        y0.f_2.b(composerImpl, -898347993, QuantityLabel(strings, 5)),
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        false,
                        null,
                        keyboardOptions,
                        null,
                        true,
                        0,
                        0,
                        null,
                        null,
                        null,
                        composerImpl,
                        1572864,
                        12779520,
                        0,
                        8224696,
                    )
                    // An 8f spacer separates the field from the button within the same row.
                    SpacerComposable.show(androidx.compose.foundation.layout.c_2.q(modifier, 8f), composerImpl)
                    app.dispatch2.S1_2.o(
                        ImageLambda(itemSpec, screenModel, value, 13),
                        null,
                        false,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        y0.f_2.b(composerImpl, -1063780982, ButtonSlotLambda(strings, 6)),
                        composerImpl,
                        805306368,
                        510,
                    )
                    // Closes the field row, using the same flags as the quantity row's close.
                    ComposeHelpers2.endGroup(composerImpl, false, true, false, false)
                }
                ComposeHelpers2.endGroup(composerImpl, false, false, true, false)
                composerImpl.u(false)
                return Unit
            }
            5 -> {
                val composer = obj2 as q0.m_2
                val changed = (obj3 as Number).toInt()
                if ((changed and 0x51) == 16) {
                    val composerImpl = composer as q0.p_2
                    if (composerImpl.H()) {
                        composerImpl.V()
                        return Unit
                    }
                }
                // first must be TableInfo; its busy flag is passed straight to ActButton.
                val busy = (first as TableInfo).busy
                val tracker = second as WaybillTracker
                // The button is enabled only when the tracker is ready and the waybill number is
                // non-empty; ready with an empty number gives false. Because && short-circuits,
                // the number isn't read unless isReady() is true.
                val showActBtn = tracker.isReady() && tracker.waybill.number.length > 0
                val composerImpl = composer as q0.p_2
                composerImpl.a0(-782592460)
                var onClickHolder = composerImpl.Q()
                // The handler is built from fourth only when Q() gives the marker. Unlike the
                // handlers in ids 9 and 11, no change check is made on its input.
                if (onClickHolder == emptyMarker) {
                    val dialogState = fourth as q0.W_2
                    onClickHolder = ClickAction(dialogState, 9)
                    composerImpl.m0(onClickHolder)
                }
                val onClick = onClickHolder as Function0<Unit>
                composerImpl.u(false)
                // third must be QuavilioStrings; its makeAct text labels the button, and the
                // modifier carries a fixed identifier string.
                ActButton.show(
                    busy,
                    showActBtn,
                    onClick,
                    (third as QuavilioStrings).makeAct,
                    X0.M_2.A(modifier, "tsd-quavilio-make-act"),
                    composerImpl,
                    24960,
                )
                return Unit
            }
            6 -> {
                // Modifier-building body: obj is the receiver modifier, and the result is a
                // modifier rather than Unit. It has no flags test.
                val receiverModifier = obj as C0.o_2
                val composer = obj2 as q0.m_2
                val composerImpl = composer as q0.p_2
                // The alpha holder starts at 1.0f and is created only when the value returned by
                // the helper equals the marker.
                var alphaHolder = ComposeHelpers2.startGroupsAndRemember(composerImpl, 1634330012, -492369756)
                if (alphaHolder == emptyMarker) {
                    alphaHolder = V.d_2.a(1.0f)
                    composerImpl.m0(alphaHolder)
                }
                composerImpl.u(false)
                val cursorAlpha = alphaHolder as V.c_2
                val brush = first as I0.m_2
                // a solid brush with an unspecified color draws nothing
                if (brush is I0.G_2 && brush.a == I0.q_2.h) {
                    brushSpecified = 0
                }
                // Drawing needs three conditions in this order: second.b() is true, e1.F_2.b on
                // the selection is true, and brushSpecified is nonzero. If any one fails, the base
                // modifier is returned and receiverModifier is not used.
                if ((second as h0.t0_2).b()) {
                    val textValue = third as k1.w_2
                    if (e1.F_2.b(textValue.b) && brushSpecified != 0) {
                        val selection = textValue.b
                        val range = e1.F_2(selection)
                        val blink = h0.d0_2(cursorAlpha, null)
                        // q0.q_2.f gets the text, the selection range and the blink object built
                        // on cursorAlpha before the draw modifier is created.
                        q0.q_2.f(textValue.a, range, blink, composerImpl)
                        // second, first, fourth and third are cast again to the same types as
                        // above. The draw lambda with selector 1 receives alpha, offset mapping,
                        // value, state and brush.
                        val state = second as h0.t0_2
                        val cursorBrush = first as I0.m_2
                        val offsetMapping = fourth as k1.p_2
                        val value = third as k1.w_2
                        modifier = androidx.compose.ui.draw.a_2.c(
                            receiverModifier,
                            DrawLambda(cursorAlpha, offsetMapping, value, state, cursorBrush, 1),
                        )
                    }
                }
                composerImpl.u(false)
                return modifier
            }
            7 -> {
                val composer = obj2 as q0.m_2
                val changed = (obj3 as Number).toInt()
                if ((changed and 0x51) == 16) {
                    val composerImpl = composer as q0.p_2
                    if (composerImpl.H()) {
                        composerImpl.V()
                        return Unit
                    }
                }
                // Builds a toolbar of three icon buttons, in order: relabel, camera toggle and
                // exit. first must be a SessionState.
                val sessionState = first as SessionState
                // The relabel handler is rebuilt from sessionState on every run; second supplies
                // the MarkingStrings for its ButtonContent slot.
                val relabel = FlagSupplier(sessionState, 1)
                val relabelModifier = X0.M_2.A(modifier, "tsd-marking-relabel")
                val markingStrings = second as MarkingStrings
                app.dispatch2.S1_2.g(
                    relabel,
                    relabelModifier,
                    false,
                    null,
                    null,
                    y0.f_2.b(composer, 103345742, ButtonContent(markingStrings, 0)),
                    composer,
                    196656,
                    28,
                )
                val composerImpl = composer as q0.p_2
                composerImpl.a0(16016225)
                var toggleHolder = composerImpl.Q()
                // The toggle handler is built from third with StateSetterAction selector 12, only
                // when Q() gives the marker.
                if (toggleHolder == emptyMarker) {
                    val cameraState = third as q0.W_2
                    toggleHolder = StateSetterAction(cameraState, 12)
                    composerImpl.m0(toggleHolder)
                }
                val onToggle = toggleHolder as Function0<Unit>
                composerImpl.u(false)
                val toggleModifier = X0.M_2.A(modifier, "tsd-camera-toggle")
                // The same tsdStrings object feeds both the toggle icon, with selector 25, and the
                // exit icon, with selector 26.
                val tsdStrings = fourth as TsdStrings
                app.dispatch2.S1_2.g(
                    onToggle,
                    toggleModifier,
                    false,
                    null,
                    null,
                    y0.f_2.b(composerImpl, 499020151, IconContent(tsdStrings, 25)),
                    composerImpl,
                    196662,
                    28,
                )
                // Exit uses sessionState.onExit directly as its click action, with no modifier.
                app.dispatch2.S1_2.g(
                    sessionState.onExit,
                    null,
                    false,
                    null,
                    null,
                    y0.f_2.b(composerImpl, 1548889366, IconContent(tsdStrings, 26)),
                    composerImpl,
                    196608,
                    30,
                )
                return Unit
            }
            8 -> {
                val composer = obj2 as q0.m_2
                val changed = (obj3 as Number).toInt()
                if ((changed and 0x51) == 16) {
                    val composerImpl = composer as q0.p_2
                    if (composerImpl.H()) {
                        composerImpl.V()
                        return Unit
                    }
                }
                // Shows the updateNone text as a full-width clickable line. The click handler,
                // ImageLambda with selector 20, receives scope, dialogState and sync, and the line
                // carries a fixed identifier string.
                val text = (first as MarkingStrings).updateNone
                val fullWidth = androidx.compose.foundation.layout.c_2.d(modifier, 1.0f)
                val dialogState = third as q0.W_2
                // second is cast through Va.C_2 to ab.c_2, the same double cast ids 1 and the
                // fallback use for their scopes.
                val scope = second as Va.C_2 as ab.c_2
                val sync = fourth as MarkingSync
                n0.a6_2.b(
                    text,
                    X0.M_2.A(
                        androidx.compose.foundation.layout.a_2.k(
                            androidx.compose.foundation.a_2.d(
                                fullWidth,
                                false,
                                ImageLambda(scope, dialogState, sync, 20),
                                7,
                            ),
                            0.0f,
                            10f,
                            1,
                        ),
                        "tsd-marking-upd-none",
                    ),
                    0L,
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    null,
                    composer,
                    0,
                    0,
                    131068,
                )
                return Unit
            }
            9 -> {
                val composer = obj2 as q0.m_2
                val changed = (obj3 as Number).toInt()
                if ((changed and 0x51) == 16) {
                    val composerImpl = composer as q0.p_2
                    if (composerImpl.H()) {
                        composerImpl.V()
                        return Unit
                    }
                }
                val strings = third as Strings2
                // The item text slot comes from Strings2 through ContentLambda with selector 5.
                val itemText = y0.f_2.b(composer, -1591113442, ContentLambda(strings, 5))
                val composerImpl = composer as q0.p_2
                composerImpl.a0(1274803737)
                val onSelect = first as Function1<Any?, Any?>
                // The handler is rebuilt when h is true for either onSelect or key, or when Q()
                // gives the marker. Both h calls run because `or` doesn't short-circuit.
                val callbackChanged = composerImpl.h(onSelect)
                val key = second as String
                val invalid = callbackChanged or composerImpl.h(key)
                var onClickHolder = composerImpl.Q()
                if (invalid || onClickHolder == emptyMarker) {
                    val menuState = fourth as q0.W_2
                    // first is read as Function1 but cast here to TrailActionHandler. Any other
                    // Function1 throws ClassCastException whenever this branch builds the handler.
                    val handler = onSelect as TrailActionHandler
                    onClickHolder = ActionLambda(handler, key, menuState, 0)
                    composerImpl.m0(onClickHolder)
                }
                val onClick = onClickHolder as Function0<Unit>
                composerImpl.u(false)
                app.dispatch2.S1_2.d(
                    itemText,
                    onClick,
                    X0.M_2.A(androidx.compose.foundation.layout.c_2.h(modifier, 48f, 0.0f, 2), "item-step-back"),
                    null,
                    null,
                    false,
                    null,
                    null,
                    null,
                    composerImpl,
                    390,
                    504,
                )
                return Unit
            }
            10 -> {
                val pad = obj as a0.Z_2
                val composer = obj2 as q0.m_2
                val changed = (obj3 as Number).toInt()
                // Uses the same dirty step as id 0, here on the padding value. Changed 16 with h
                // false gives 18 and can skip, while h true gives 20 and renders.
                val dirty = if ((changed and 0xe) == 0) changed or (if ((composer as q0.p_2).h(pad)) 4 else 2) else changed
                if ((dirty and 0x5b) == 18) {
                    val composerImpl = composer as q0.p_2
                    if (composerImpl.H()) {
                        composerImpl.V()
                        return Unit
                    }
                }
                val shellViewModel = second as ShellViewModel
                val language = shellViewModel.language
                val composerImpl = composer as q0.p_2
                composerImpl.a0(-45071898)
                val languageChanged = composerImpl.h(language)
                var stringsHolder = composerImpl.Q()
                // Strings are rebuilt when h(language) is true or Q() gives the marker. For the
                // same language, the cast cached ModuleStrings is reused.
                if (languageChanged || stringsHolder == emptyMarker) {
                    stringsHolder = StringsFactory.create(shellViewModel.language)
                    composerImpl.m0(stringsHolder)
                }
                val moduleStrings = stringsHolder as ModuleStrings
                composerImpl.u(false)
                // onLeave is created anew on every run from shellViewModel with selector 2; it is
                // not cached.
                val onLeave = SessionKeyActionLambda(shellViewModel, 2)
                val paddedModifier = androidx.compose.foundation.layout.a_2.h(modifier, pad)
                // fourth is invoked on every run, and its result must be a DisplaySettings or the
                // cast throws.
                val settings = (fourth as Function0<Any?>).invoke() as DisplaySettings
                val screenState = third as ScreenState
                // first must be Ya.Q_2; the padded modifier applies obj's padding to the base
                // modifier.
                ItemDto.show(
                    first as Ya.Q_2,
                    moduleStrings,
                    onLeave,
                    paddedModifier,
                    screenState,
                    settings,
                    composerImpl,
                    294920,
                )
                return Unit
            }
            11 -> {
                val composer = obj2 as q0.m_2
                val changed = (obj3 as Number).toInt()
                if ((changed and 0x51) == 16) {
                    val composerImpl = composer as q0.p_2
                    if (composerImpl.H()) {
                        composerImpl.V()
                        return Unit
                    }
                }
                // Builds a menu with a reset entry first, then one entry per table code in list
                // order. An empty list shows only the reset entry, and duplicate codes give
                // duplicate entries.
                val hallState = second as HallState
                val resetText = y0.f_2.b(composer, -1430945158, LabelComposable(hallState, 2))
                val composerImpl = composer as q0.p_2
                composerImpl.a0(1877008983)
                var resetHolder = composerImpl.Q()
                val selectionState = fourth as q0.W_2
                val menuState = third as q0.W_2
                // The reset handler is built once from menuState and selectionState, only when Q()
                // gives the marker.
                if (resetHolder == emptyMarker) {
                    resetHolder = ResetActionLambda(menuState, selectionState, 1)
                    composerImpl.m0(resetHolder)
                }
                val onReset = resetHolder as Function0<Unit>
                composerImpl.u(false)
                app.dispatch2.S1_2.d(resetText, onReset, null, null, null, false, null, null, null, composerImpl, 54, 508)
                for (tableCode in first as List<TableCode>) {
                    val label = y0.f_2.b(composerImpl, -1285505444, VariantLabel(tableCode, 0))
                    // Every loop pass opens a group with the same key. It rebuilds that entry's
                    // handler when h(tableCode) is true or Q() gives the marker, so each code's
                    // handler captures its own code.
                    composerImpl.a0(1877013943)
                    val codeChanged = composerImpl.h(tableCode)
                    var selectHolder = composerImpl.Q()
                    if (codeChanged || selectHolder == emptyMarker) {
                        selectHolder = ActionLambda(tableCode, menuState, selectionState, 15)
                        composerImpl.m0(selectHolder)
                    }
                    val onSelect = selectHolder as Function0<Unit>
                    composerImpl.u(false)
                    app.dispatch2.S1_2.d(label, onSelect, null, null, null, false, null, null, null, composerImpl, 6, 508)
                }
                return Unit
            }
            else -> {
                // Any id outside 0 to 11, including negative values, lands here and draws a
                // refresh button followed by an exit button.
                val composer = obj2 as q0.m_2
                val changed = (obj3 as Number).toInt()
                if ((changed and 0x51) == 16) {
                    val composerImpl = composer as q0.p_2
                    if (composerImpl.H()) {
                        composerImpl.V()
                        return Unit
                    }
                }
                val launcher = third as SessionLauncher
                val scope = second as Va.C_2 as ab.c_2
                // TaskRepository is built from the scope and launcher on every run and serves as
                // the refresh click action.
                val refresh = TaskRepository(scope, launcher)
                val refreshModifier = X0.M_2.A(modifier, "tsd-tasks-refresh")
                val tsdStrings = fourth as TsdStrings
                app.dispatch2.S1_2.g(
                    refresh,
                    refreshModifier,
                    false,
                    null,
                    null,
                    y0.f_2.b(composer, -1601302894, ScreenContent(tsdStrings, 15)),
                    composer,
                    196656,
                    28,
                )
                // first must be SessionState; its onExit is passed directly, with no modifier, as
                // in id 7.
                app.dispatch2.S1_2.g(
                    (first as SessionState).onExit,
                    null,
                    false,
                    null,
                    null,
                    y0.f_2.b(composer, 2099536891, ScreenContent(tsdStrings, 16)),
                    composer,
                    196608,
                    30,
                )
                return Unit
            }
        }
    }
}
