/*
 * Renders one of many small Compose UI pieces for passkey, stocktake, receiving, venue and sheet
 * screens, chosen by `kind`, from five untyped captured values. Each call to invoke casts the
 * fields to the types its branch expects, so a caller must pair each kind with values of matching
 * types or the cast fails at runtime. Several branches emit a single call to S1_2.o with a click
 * handler, while others build column, row and box layout nodes by hand. Mutable input arrives only
 * through MutableState and SnapshotStateMap fields; the fields themselves never change after
 * construction. Every group and node a branch opens must be closed in reverse order before it
 * returns.
 */
package app.passkey2

import W.K0_2
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.codes.EncodedCode
import app.core.CodeEncoder
import app.core.ComposeUtils
import app.inventory.LabelSet
import app.lambda.CodeViews
import app.lambda.DispatchLambda
import app.lambda.DisplayMode
import app.lambdas.ColorPalette
import app.receiving2.MessageBundle
import app.orders.text.OrderRowConfig
import app.orders2.Order
import app.passkey.PasskeyItem
import app.receiving.ReceivingContentLambda
import app.receiving2.MessageBundle as ReceivingMessages
import app.scan2.ScanActionLambda
import app.stocktake.BoxResult
import app.stocktake.ItemRowFactory
import app.stocktake.StProduct
import app.stocktake.StocktakeSession
import app.tsd.TsdViewModel
import app.tsd.stocktake.BoxSaveLambda
import app.tsd.ui.ActionLambda
import app.tsd.ui.ActionLauncher
import app.tsd.ui.TsdFocusLambda
import app.venue.OrderRows
import app.warehouse.ModuleStrings
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CoroutineScope
import app.dispatch2.A6_2
import app.dispatch2.C6_2
import app.dispatch2.F2_2
import app.dispatch2.L3_2
import app.dispatch2.P2_2
import app.dispatch2.S1_2
import app.dispatch2.a6_2
import app.dispatch2.c1_2
import app.dispatch2.r6_2
import app.dispatch2.w4_2
import app.core.c6_2
import app.core.d5_2
import app.core.q5_2
import app.dispatch2.*

// Several composable lambda bodies share this class; `kind` picks the body and the
// five fields hold the values it captured.
class TsdScreenLambda(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val fourth: Any?,
    @JvmField val fifth: Any?,
    @JvmField val kind: Int,
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {

    // Places its arguments into the primary constructor's field slots, so the argument named
    // fourth is stored in `fourth` even though it is passed second; the typed parameters only
    // narrow what callers may pass.
    constructor(
        first: Any?,
        fourth: Lambda<*>,
        second: Any?,
        third: MutableState<*>,
        fifth: MutableState<*>,
        kind: Int,
    ) : this(first, second, third, fourth, fifth, kind)

    // Always builds kind 9, whose branch reads first as the waiting orders, second as the message
    // bundle, third as the returns, fourth as the order click callback and fifth as the row
    // config; the config is passed before the callback but still lands in `fifth`.
    constructor(
        first: ArrayList<*>,
        second: MessageBundle,
        third: ArrayList<*>,
        fifth: OrderRowConfig,
        fourth: Function1<*, *>,
    ) : this(first, second, third, fourth, fifth, 9)

    // Always builds kind 12, which reads first as the box result, second as the view model, third
    // as the state map, fourth as the save lambda and fifth as the labels; kind 13 reads its
    // fields with a different layout, so this constructor cannot serve it.
    constructor(
        first: BoxResult,
        second: TsdViewModel,
        fourth: BoxSaveLambda,
        third: SnapshotStateMap<*, *>,
        fifth: LabelSet,
    ) : this(first, second, third, fourth, fifth, 12)

    // `changed` carries Compose's per-parameter change bits; most branches begin by testing them
    // so unchanged input during a skipping pass reuses the previous output instead of emitting
    // again.
    override fun invoke(composer: Composer, changed: Int) {
        when (kind) {
            0 -> {
                // When the masked change bits equal 2 and the composer is skipping, nothing the
                // body reads has changed, so skipToGroupEnd keeps what was emitted last time.
                if ((changed and 0xB) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val message = first as String?
                    val draftName = second as String
                    // Saving is enabled only when there is no message and the draft differs from
                    // the item's current name: with name "Work", a draft of "Work" stays disabled,
                    // "Home" with a null message is enabled, and any non-null message disables it.
                    val enabled = message == null && draftName != (third as PasskeyItem).name
                    val modifier = Modifier.testTag("passkeys-rename-save")
                    composer.startReplaceableGroup(603521943)
                    val onRename = fourth as Function1<*, *>
                    // Uses the non-short-circuit `or` so both changed calls always run; each one
                    // records its value in the slot table, and skipping the second would leave
                    // that slot out of step on the next pass.
                    val invalid = composer.changed(onRename) or composer.changed(draftName)
                    var onClick = composer.rememberedValue()
                    // Rebuilds the click handler when the callback or draft changed, or on the
                    // first composition when nothing is remembered yet, so the handler never keeps
                    // an earlier draft name.
                    if (invalid || onClick == Composer.Empty) {
                        onClick = PasskeyClickLambda(onRename as PasskeyRenameAction, draftName, 0)
                        composer.updateRememberedValue(onClick)
                    }
                    composer.endReplaceableGroup()
                    S1_2.o(
                        onClick as Function0<*>, modifier, enabled, null, null, null, null, null, null,
                        y0.f_2.b(composer, -1222733225, ButtonContentLambda(fifth as PasskeyStrings, 9)),
                        composer, 805306416, 504,
                    )
                }
            }
            1 -> {
                if ((changed and 0xB) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Built fresh on every composition that is not skipped, with no remember,
                    // capturing the scope, state, session and view model.
                    val onClick = ActionLauncher(
                        first as CoroutineScope,
                        second as MutableState<*>,
                        third as StocktakeSession,
                        fourth as TsdViewModel,
                    )
                    S1_2.o(
                        onClick, null, false, null, null, null, null, null, null,
                        y0.f_2.b(composer, -255945979, ActionLambda(fifth as ModuleStrings, 0)),
                        composer, 805306368, 510,
                    )
                }
            }
            2 -> {
                if ((changed and 0xB) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Branches 2, 3 and the else branch share one shape: a DispatchLambda over the
                    // first four fields and content from the strings in fifth, differing only in
                    // the kind numbers passed to those two lambdas.
                    val onClick = DispatchLambda(first, second, third, fourth, 6)
                    S1_2.o(
                        onClick, null, false, null, null, null, null, null, null,
                        y0.f_2.b(composer, 1131028658, ActionLambda(fifth as ModuleStrings, 6)),
                        composer, 805306368, 510,
                    )
                }
            }
            3 -> {
                if ((changed and 0xB) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val onClick = DispatchLambda(first, second, third, fourth, 10)
                    S1_2.o(
                        onClick, null, false, null, null, null, null, null, null,
                        y0.f_2.b(composer, -1844729688, ActionLambda(fifth as ModuleStrings, 15)),
                        composer, 805306368, 510,
                    )
                }
            }
            4 -> {
                if ((changed and 0xB) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Kind 4 lays out a column tagged for the photo dialog, holding a preview when
                    // `second` is true, otherwise an error text when `fifth` is true, otherwise
                    // nothing.
                    val modifier = Modifier.testTag("tsd-photo-dialog")
                    composer.startReplaceableGroup(-483455358)
                    // The node sequence runs in a fixed order: compute the measure policy, open
                    // the group, read the key hash and locals, then start a reusable node and
                    // create it on first insertion or reuse it on recomposition. Only then are the
                    // policy and locals set, because the setters apply to the node just started.
                    val measurePolicy = a0.u_2.a(Arrangement.Top, Alignment.Start, composer)
                    composer.startReplaceableGroup(-1323940314)
                    val keyHash = composer.compoundKeyHash
                    val localMap = composer.currentCompositionLocalMap
                    val constructor = ComposeUiNode.Constructor
                    val materializer = U0.b0_2.i(modifier)
                    val hasApplier = composer.applier is Applier<*>
                    if (!hasApplier) {
                        q0.q_2.J()
                    }
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
                    q0.q_2.X(setMeasurePolicy, measurePolicy, composer)
                    val setLocals = ComposeUiNode.SetResolvedCompositionLocals
                    q0.q_2.X(setLocals, localMap, composer)
                    val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                    // The key hash is written only on insertion or when it differs from the
                    // remembered one, so an unchanged node skips the update.
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        ComposeUtils.setCompositeKeyHash(keyHash, composer, keyHash, setKeyHash)
                    }
                    ComposeUtils.materialize(0, materializer, SkippableUpdater<ComposeUiNode>(composer), composer, 2058660585)
                    // Each outcome of the two flags gets its own replaceable group key, so the
                    // composer can tell which branch's slots it holds when a flag flips between
                    // passes.
                    if ((second as MutableState<Boolean>).value) {
                        composer.startReplaceableGroup(-336313631)
                        val fullWidth = Modifier.fillMaxWidth()
                        val previewHeight = 300.dp
                        // The preview box and the view inside it both use full width and the same
                        // 300dp height, so the view fills the box exactly.
                        val boxModifier = fullWidth.height(previewHeight)
                        composer.startReplaceableGroup(733328855)
                        val boxPolicy = a0.q_2.c(Alignment.TopStart, false, composer)
                        composer.startReplaceableGroup(-1323940314)
                        val boxKeyHash = composer.compoundKeyHash
                        val boxLocalMap = composer.currentCompositionLocalMap
                        val boxMaterializer = U0.b0_2.i(boxModifier)
                        if (!hasApplier) {
                            q0.q_2.J()
                        }
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(constructor)
                        } else {
                            composer.useNode()
                        }
                        q0.q_2.X(setMeasurePolicy, boxPolicy, composer)
                        q0.q_2.X(setLocals, boxLocalMap, composer)
                        if (composer.inserting || composer.rememberedValue() != boxKeyHash) {
                            ComposeUtils.setCompositeKeyHash(boxKeyHash, composer, boxKeyHash, setKeyHash)
                        }
                        ComposeUtils.materialize(0, boxMaterializer, SkippableUpdater<ComposeUiNode>(composer), composer, 2058660585)
                        val viewModifier = Modifier.fillMaxWidth().height(previewHeight)
                        t1.j_2.b(h0.h_2(third as androidx.lifecycle.x_2, 15, fourth as C.W_2), viewModifier, null, composer, 48)
                        // Closes the preview box's groups and node before its outer replaceable
                        // group ends.
                        ComposeUtils.endGroups(composer, false, true, false, false)
                        composer.endReplaceableGroup()
                    } else if ((fifth as MutableState<Boolean>).value) {
                        composer.startReplaceableGroup(-336278935)
                        // Shows the message from `first` with 8dp padding in the palette's danger
                        // color.
                        val paddedModifier = Modifier.padding(8.dp)
                        val color = ColorPalette.danger
                        a6_2.b(
                            first as String, paddedModifier, color, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                            null, composer, 48, 0, 131064,
                        )
                        composer.endReplaceableGroup()
                    } else {
                        // An empty group keeps the slot structure alike across all three outcomes
                        // even when nothing is shown.
                        composer.startReplaceableGroup(-1834628226)
                        composer.endReplaceableGroup()
                    }
                    // Closes the column opened at the start of this branch.
                    ComposeUtils.endGroups(composer, false, true, false, false)
                }
            }
            5 -> {
                // Kinds 5 through 8 test only the low two change bits instead of the 0xB mask used
                // by the other branches.
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Forwards the five fields unchanged, apart from the casts, to P2_2.a.
                    P2_2.a(
                        first as V.O_2,
                        second as MutableState<*>,
                        third as K0_2,
                        fourth as Modifier,
                        fifth as Function3<*, *, *, *>,
                        composer,
                        48,
                    )
                }
            }
            6 -> {
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Kind 6 builds a full-width column whose first child is a row of optional
                    // headline and mode-toggle slots.
                    val modifier = Modifier.fillMaxWidth()
                    composer.startReplaceableGroup(-483455358)
                    val measurePolicy = a0.u_2.a(Arrangement.Top, Alignment.Start, composer)
                    composer.startReplaceableGroup(-1323940314)
                    val keyHash = composer.compoundKeyHash
                    val localMap = composer.currentCompositionLocalMap
                    val constructor = ComposeUiNode.Constructor
                    val materializer = U0.b0_2.i(modifier)
                    val hasApplier = composer.applier is Applier<*>
                    if (!hasApplier) {
                        q0.q_2.J()
                    }
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
                    q0.q_2.X(setMeasurePolicy, measurePolicy, composer)
                    val setLocals = ComposeUiNode.SetResolvedCompositionLocals
                    q0.q_2.X(setLocals, localMap, composer)
                    val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        ComposeUtils.setCompositeKeyHash(keyHash, composer, keyHash, setKeyHash)
                    }
                    ComposeUtils.materialize(0, materializer, SkippableUpdater<ComposeUiNode>(composer), composer, 2058660585)
                    val headline = first as Function2<Composer, Int, Unit>?
                    val modeToggle = second as Function2<Composer, Int, Unit>?
                    // Both slots: spread apart; only the headline: start; otherwise: end.
                    val arrangement: Arrangement.Horizontal =
                        if (headline != null && modeToggle != null) {
                            Arrangement.SpaceBetween
                        } else if (headline != null) {
                            Arrangement.Start
                        } else {
                            Arrangement.End
                        }
                    val rowModifier = Modifier.fillMaxWidth()
                    val verticalAlignment = Alignment.CenterVertically
                    composer.startReplaceableGroup(693286680)
                    // With only the mode toggle present, Arrangement.End pushes it to the row's
                    // right end; with both present, SpaceBetween places the headline at the start
                    // and the toggle at the end.
                    val rowPolicy = a0.g0_2.a(arrangement, verticalAlignment, composer)
                    composer.startReplaceableGroup(-1323940314)
                    val rowKeyHash = composer.compoundKeyHash
                    val rowLocalMap = composer.currentCompositionLocalMap
                    val rowMaterializer = U0.b0_2.i(rowModifier)
                    if (!hasApplier) {
                        q0.q_2.J()
                    }
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    q0.q_2.X(setMeasurePolicy, rowPolicy, composer)
                    q0.q_2.X(setLocals, rowLocalMap, composer)
                    if (composer.inserting || composer.rememberedValue() != rowKeyHash) {
                        ComposeUtils.setCompositeKeyHash(rowKeyHash, composer, rowKeyHash, setKeyHash)
                    }
                    ComposeUtils.materialize(0, rowMaterializer, SkippableUpdater<ComposeUiNode>(composer), composer, 2058660585)
                    // Each optional slot sits inside its own group whether or not it is present,
                    // so a slot that becomes null or non-null does not shift the slots after it.
                    composer.startReplaceableGroup(-1011363262)
                    if (headline != null) {
                        // The headline is wrapped through n0.c_2 and y0.f_2.b before being handed
                        // to a6_2.a together with `fifth`.
                        val headlineContent = y0.f_2.b(composer, -962031352, n0.c_2(headline, 2))
                        a6_2.a(fifth as e1.G_2, headlineContent, composer, 48)
                    }
                    composer.endReplaceableGroup()
                    composer.startReplaceableGroup(1449827808)
                    if (modeToggle != null) {
                        modeToggle.invoke(composer, 0)
                    }
                    ComposeUtils.endGroups(composer, false, false, true, false)
                    composer.endReplaceableGroup()
                    composer.startReplaceableGroup(1680523079)
                    // `third` is only checked for null here, never invoked; the call to S1_2.f
                    // appears when any of the three slots is present, using the `x` value of
                    // `fourth`.
                    if (third as Function2<*, *, *>? != null || headline != null || modeToggle != null) {
                        S1_2.f(null, 0.0f, (fourth as c1_2).x, composer, 0, 3)
                    }
                    ComposeUtils.endGroups(composer, false, false, true, false)
                    composer.endReplaceableGroup()
                }
            }
            7 -> {
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Passes all five fields, each cast as a composable slot, to F2_2.b.
                    F2_2.b(
                        first as Function2<Composer, Int, Unit>,
                        second as Function2<Composer, Int, Unit>,
                        third as Function2<Composer, Int, Unit>,
                        fourth as Function2<Composer, Int, Unit>,
                        fifth as Function2<Composer, Int, Unit>,
                        composer,
                        384,
                    )
                }
            }
            8 -> {
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Kind 8 emits a full-width column holding an optional drag handle, then
                    // invokes the content in `fifth` with the column scope.
                    val modifier = Modifier.fillMaxWidth()
                    composer.startReplaceableGroup(-483455358)
                    val measurePolicy = a0.u_2.a(Arrangement.Top, Alignment.Start, composer)
                    composer.startReplaceableGroup(-1323940314)
                    val keyHash = composer.compoundKeyHash
                    val localMap = composer.currentCompositionLocalMap
                    val constructor = ComposeUiNode.Constructor
                    val materializer = U0.b0_2.i(modifier)
                    val hasApplier = composer.applier is Applier<*>
                    if (!hasApplier) {
                        q0.q_2.J()
                    }
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
                    q0.q_2.X(setMeasurePolicy, measurePolicy, composer)
                    val setLocals = ComposeUiNode.SetResolvedCompositionLocals
                    q0.q_2.X(setLocals, localMap, composer)
                    val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        ComposeUtils.setCompositeKeyHash(keyHash, composer, keyHash, setKeyHash)
                    }
                    ComposeUtils.materialize(0, materializer, SkippableUpdater<ComposeUiNode>(composer), composer, 2058660585)
                    val columnScope = a0.w_2.a
                    composer.startReplaceableGroup(-11289086)
                    val dragHandle = first as Function2<Composer, Int, Unit>?
                    if (dragHandle != null) {
                        // The three labels are looked up on every pass and take part in deciding
                        // when the semantics block below must be rebuilt.
                        val collapseLabel = S1_2.E(composer, 2131820704)
                        val dismissLabel = S1_2.E(composer, 2131820705)
                        val expandLabel = S1_2.E(composer, 2131820707)
                        val alignedModifier = columnScope.a(Modifier, Alignment.CenterHorizontally)
                        composer.startReplaceableGroup(-11288530)
                        val sheetState = second as w4_2
                        // The block is keyed on the sheet state, the three labels, the dismiss
                        // callback and the scope. The scope uses changedInstance, which compares
                        // by identity, and `or` keeps every changed call running so that each slot
                        // is recorded.
                        val invalidState = composer.changed(sheetState) or composer.changed(dismissLabel)
                        val onDismiss = third as Function0<*>
                        val invalidDismiss = invalidState or composer.changed(onDismiss) or composer.changed(expandLabel)
                        val scope = fourth as CoroutineScope
                        val invalid = invalidDismiss or composer.changedInstance(scope) or composer.changed(collapseLabel)
                        var semanticsBlock = composer.rememberedValue()
                        if (invalid || semanticsBlock == Composer.Empty) {
                            semanticsBlock = SheetSemanticsLambda(sheetState, dismissLabel, expandLabel, collapseLabel, onDismiss, scope, 5)
                            composer.updateRememberedValue(semanticsBlock)
                        }
                        composer.endReplaceableGroup()
                        // Passing true merges the descendants' semantics into the handle's node,
                        // so the block's properties describe the handle as a single element.
                        val handleModifier = alignedModifier.semantics(true, semanticsBlock as SemanticsPropertyReceiver.() -> Unit)
                        composer.startReplaceableGroup(733328855)
                        val boxPolicy = a0.q_2.c(Alignment.TopStart, false, composer)
                        composer.startReplaceableGroup(-1323940314)
                        val boxKeyHash = composer.compoundKeyHash
                        val boxLocalMap = composer.currentCompositionLocalMap
                        val boxMaterializer = U0.b0_2.i(handleModifier)
                        if (!hasApplier) {
                            q0.q_2.J()
                        }
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(constructor)
                        } else {
                            composer.useNode()
                        }
                        q0.q_2.X(setMeasurePolicy, boxPolicy, composer)
                        q0.q_2.X(setLocals, boxLocalMap, composer)
                        if (composer.inserting || composer.rememberedValue() != boxKeyHash) {
                            ComposeUtils.setCompositeKeyHash(boxKeyHash, composer, boxKeyHash, setKeyHash)
                        }
                        ComposeUtils.materialize(0, boxMaterializer, SkippableUpdater<ComposeUiNode>(composer), composer, 2058660585)
                        // The handle is drawn inside a box centered across the column. The four
                        // closing calls that follow undo the box's openings in reverse order, and
                        // dropping or reordering any of them would misalign the slot table.
                        dragHandle.invoke(composer, 0)
                        composer.endReplaceableGroup()
                        composer.endNode()
                        composer.endReplaceableGroup()
                        composer.endReplaceableGroup()
                    }
                    composer.endReplaceableGroup()
                    (fifth as Function3<Any?, Composer, Int, Unit>).invoke(columnScope, composer, 6)
                    ComposeUtils.endGroups(composer, false, true, false, false)
                }
            }
            9 -> {
                if ((changed and 0xB) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Kind 9 emits a padded column with 6dp between its children, holding a
                    // waiting section and then a returns section, each shown only when its list is
                    // non-empty.
                    val modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp)
                    val arrangement = Arrangement.spacedBy(6.dp)
                    composer.startReplaceableGroup(-483455358)
                    val measurePolicy = a0.u_2.a(arrangement, Alignment.Start, composer)
                    composer.startReplaceableGroup(-1323940314)
                    val keyHash = composer.compoundKeyHash
                    val localMap = composer.currentCompositionLocalMap
                    val constructor = ComposeUiNode.Constructor
                    val materializer = U0.b0_2.i(modifier)
                    if (composer.applier !is Applier<*>) {
                        q0.q_2.J()
                    }
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    q0.q_2.X(ComposeUiNode.SetMeasurePolicy, measurePolicy, composer)
                    q0.q_2.X(ComposeUiNode.SetResolvedCompositionLocals, localMap, composer)
                    val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        ComposeUtils.setCompositeKeyHash(keyHash, composer, keyHash, setKeyHash)
                    }
                    ComposeUtils.materialize(0, materializer, SkippableUpdater<ComposeUiNode>(composer), composer, 2058660585)
                    composer.startReplaceableGroup(-399875321)
                    val waiting = first as List<Order>
                    val hasWaiting = waiting.isNotEmpty()
                    val texts = second as MessageBundle
                    val rowConfig = fifth as OrderRowConfig
                    val onOrderClick = fourth as Function1<*, *>
                    if (hasWaiting) {
                        a6_2.b(
                            "\u26a0\ufe0f " + texts.waitingTitle + " \u00b7 " + waiting.size, null, 0L, 0L, null, j1.k.M, null,
                            0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 196608, 0, 131038,
                        )
                        for (order in waiting) {
                            // The tag comes from the order id, so an order with id 42 is tagged
                            // "venue-lifecycle-wait-42", and every row is labelled with the
                            // waiting title.
                            val tag = "venue-lifecycle-wait-" + order.id
                            OrderRows.orderRow(rowConfig, order, texts.waitingTitle, tag, onOrderClick, composer, 64)
                        }
                    }
                    composer.endReplaceableGroup()
                    composer.startReplaceableGroup(-399866409)
                    val returns = third as List<Order>
                    if (returns.isNotEmpty()) {
                        a6_2.b(
                            "\ud83d\udce6 " + texts.returnsTitle + " \u00b7 " + returns.size, null, 0L, 0L, null, j1.k.M, null,
                            0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 196608, 0, 131038,
                        )
                        for (order in returns) {
                            val courier = order.courier
                            // Uses the courier's name, falls back to its code, and uses an empty
                            // string when the order has no courier or both are null. The
                            // "{courier}" placeholder in the return label is then replaced with
                            // that text.
                            val courierName = courier?.name ?: courier?.code ?: ""
                            OrderRows.orderRow(
                                rowConfig, order, texts.returnLabel.replace("{courier}", courierName),
                                "venue-lifecycle-return-" + order.id, onOrderClick, composer, 64,
                            )
                        }
                    }
                    // Closes the returns group and then the column's node and groups.
                    ComposeUtils.endGroups(composer, false, false, true, false)
                    composer.endReplaceableGroup()
                }
            }
            10 -> {
                if ((changed and 0xB) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Kind 10 remembers a ScanActionLambda that is rebuilt only when the messages
                    // or the onSave callback change. The states in second and third and the value
                    // in fifth are captured when it is built and do not trigger a rebuild on their
                    // own.
                    composer.startReplaceableGroup(72439126)
                    val messages = first as ReceivingMessages
                    val messagesChanged = composer.changed(messages)
                    val onSave = fourth as Function1<*, *>
                    val invalid = messagesChanged or composer.changed(onSave)
                    var onClick = composer.rememberedValue()
                    if (invalid || onClick == Composer.Empty) {
                        onClick = ScanActionLambda(
                            first,
                            onSave,
                            second as MutableState<*>,
                            third as MutableState<*>,
                            fifth,
                            9,
                        )
                        composer.updateRememberedValue(onClick)
                    }
                    composer.endReplaceableGroup()
                    // Tagged "tsd-batch-save", with content taken from the receiving messages.
                    S1_2.o(
                        onClick as Function0<*>, Modifier.testTag("tsd-batch-save"), false, null, null, null, null, null, null,
                        y0.f_2.b(composer, 1128834299, ReceivingContentLambda(messages, 8)),
                        composer, 805306416, 508,
                    )
                }
            }
            11 -> {
                if ((changed and 0xB) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Kind 11 shows the encoded code when `third` is true, otherwise the status
                    // text when `fifth` is true, otherwise c6_2.b at 120dp height; each outcome
                    // has its own group key.
                    val showCode = (third as MutableState<Boolean>).value
                    if (showCode) {
                        composer.startReplaceableGroup(1060906969)
                        composer.startReplaceableGroup(1060908132)
                        val codeText = first as String
                        // Encoding is remembered against the text, so CodeEncoder.encode runs
                        // again only when the code string changes, and the first composition fills
                        // the empty slot.
                        val textChanged = composer.changed(codeText)
                        var code = composer.rememberedValue()
                        if (textChanged || code == Composer.Empty) {
                            code = CodeEncoder.encode(codeText)
                            composer.updateRememberedValue(code)
                        }
                        composer.endReplaceableGroup()
                        val codeModifier = Modifier.fillMaxWidth().height(320.dp)
                        val mode = DisplayMode.SINGLE
                        // Drawn full width at 320dp in single mode, with `fourth` passed as the
                        // callback.
                        CodeViews.codeView(
                            code as EncodedCode, fourth as Function1<*, *>, codeModifier, mode, false, false, null, null,
                            composer, 28032, 224,
                        )
                        composer.endReplaceableGroup()
                    } else if ((fifth as MutableState<Boolean>).value) {
                        composer.startReplaceableGroup(1060917990)
                        a6_2.b(
                            (second as ModuleStrings).statusText, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                            null, null, composer, 0, 0, 131070,
                        )
                        composer.endReplaceableGroup()
                    } else {
                        composer.startReplaceableGroup(1060919445)
                        c6_2.b(Modifier.height(120.dp), composer, 6, 0)
                        composer.endReplaceableGroup()
                    }
                }
            }
            12 -> {
                if ((changed and 0xB) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val result = first as BoxResult
                    // The button is enabled only when the result holds at least one box; an empty
                    // result leaves it disabled.
                    val enabled = result.boxes.isNotEmpty()
                    val modifier = Modifier.testTag("tsd-stocktake-box-ok")
                    // The lambda receives the fields in the order second, fourth, result, third,
                    // which is not their field order.
                    val onClick = DispatchLambda(second, fourth, result, third, 19)
                    S1_2.o(
                        onClick, modifier, enabled, null, null, null, null, null, null,
                        y0.f_2.b(composer, -722376725, ItemRowFactory(fifth as LabelSet, 0)),
                        composer, 805306416, 504,
                    )
                }
            }
            // Kind 13 is too long to inline, so it is moved into a helper that receives the same
            // composer and change bits.
            13 -> dibujarCajasStocktake(composer, changed)
            else -> {
                if ((changed and 0xB) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val onClick = DispatchLambda(first, second, third, fourth, 20)
                    S1_2.o(
                        onClick, null, false, null, null, null, null, null, null,
                        y0.f_2.b(composer, -209480098, ItemRowFactory(fifth as LabelSet, 10)),
                        composer, 805306368, 510,
                    )
                }
            }
        }
    }

    // Draws the stocktake box review for kind 13, reading first as the box result, second as the
    // labels, third as the product map by GTIN, fourth as the editable amounts by GTIN and fifth
    // as the view model. It renders a column capped at 420dp and passes it through z8.u0_2. The
    // skip test is inverted here, so the body runs first and the skip sits in the else branch.
    private fun dibujarCajasStocktake(composer: Composer, changed: Int) {
        if ((changed and 0xB) != 2 || !composer.skipping) {
            val modifier = z8.u0_2.y(Modifier.heightIn(max = 420.dp), z8.u0_2.x(composer))
            composer.startReplaceableGroup(-483455358)
            val measurePolicy = a0.u_2.a(Arrangement.Top, Alignment.Start, composer)
            composer.startReplaceableGroup(-1323940314)
            val keyHash = composer.compoundKeyHash
            val localMap = composer.currentCompositionLocalMap
            val constructor = ComposeUiNode.Constructor
            val materializer = U0.b0_2.i(modifier)
            if (composer.applier !is Applier<*>) {
                q0.q_2.J()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            q0.q_2.X(ComposeUiNode.SetMeasurePolicy, measurePolicy, composer)
            q0.q_2.X(ComposeUiNode.SetResolvedCompositionLocals, localMap, composer)
            val setKeyHash = ComposeUiNode.SetCompositeKeyHash
            if (composer.inserting || composer.rememberedValue() != keyHash) {
                ComposeUtils.setCompositeKeyHash(keyHash, composer, keyHash, setKeyHash)
            }
            ComposeUtils.materialize(0, materializer, SkippableUpdater<ComposeUiNode>(composer), composer, 2058660585)
            // For each box it draws a name line, a count line, a text field and an 8dp gap.
            composer.startReplaceableGroup(-784061668)
            val result = first as BoxResult
            val labels = second as LabelSet
            for (box in result.boxes) {
                val gtin = box.gtin
                val product = (third as Map<String, StProduct?>)[gtin]
                // Falls back to the GTIN when the map has no product for it or maps it to null.
                val name = product?.name ?: gtin
                a6_2.b(
                    name, null, 0L, 0L, null, j1.k.L, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer,
                    196608, 0, 131038,
                )
                val boxes = box.boxes
                val innerN = box.innerN
                // With an inner count such as 12, the per-box template is filled with boxes and
                // with d5_2.r(12) under "per"; without one, only the boxes count is filled in.
                val line =
                    if (innerN != null) {
                        LabelSet.format(labels.boxesPerTemplate, "boxes" to boxes, "per" to d5_2.r(innerN))
                    } else {
                        LabelSet.format(labels.boxesTemplate, "boxes" to boxes)
                    }
                // This line takes its style from the `l` value of the A6_2 read from the C6_2.a
                // composition local.
                a6_2.b(
                    line, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    (composer.consume(C6_2.a) as A6_2).l, composer, 0, 0, 65534,
                )
                val entries = fourth as SnapshotStateMap<String, String>
                // A GTIN with nothing typed yet starts the field as an empty string.
                val value = entries[gtin] ?: ""
                val codes = result.codesByGtin[gtin] as Collection<*>?
                // Editing is only allowed while no codes are recorded for this GTIN.
                val enabled = codes == null || codes.isEmpty()
                val keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal)
                // The field's tag is built from the "tsd-stocktake-box-" prefix and the GTIN, and
                // a TsdFocusLambda over the view model is attached.
                val fieldModifier = androidx.compose.ui.focus.a_2.b(
                    h0.j_2.e("tsd-stocktake-box-", gtin, Modifier.fillMaxWidth()),
                    TsdFocusLambda(fifth as TsdViewModel, 24),
                )
                // The field shows the amount typed so far and passes `r6_2`, built over the map
                // and the box, as its change callback. It uses the decimal keyboard and is enabled
                // by the rule above.
                L3_2.a(
                    value, r6_2(entries, 25, box), fieldModifier, enabled, false, null, null, null, null, null, null, null, null,
                    false, null, keyboardOptions, null, true, 0, 0, null, null, null, composer, 0, 12779520, 0, 8224752,
                )
                q5_2.a(Modifier.height(8.dp), composer)
            }
            composer.endReplaceableGroup()
            composer.startReplaceableGroup(-784027586)
            val skippedCount = result.skippedCount
            // The skipped warning appears only when the count is above zero and the leftover
            // warning only when the list is non-empty; both use the palette's warning color and
            // sit in their own groups.
            if (skippedCount > 0) {
                a6_2.b(
                    LabelSet.format(labels.skippedTemplate, "n" to skippedCount), null, ColorPalette.warning, 0L, null, null,
                    null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131066,
                )
            }
            composer.endReplaceableGroup()
            composer.startReplaceableGroup(-784023205)
            val leftovers = result.leftovers
            if (leftovers.isNotEmpty()) {
                a6_2.b(
                    LabelSet.format(labels.leftoverTemplate, "n" to leftovers.size), null, ColorPalette.warning, 0L, null,
                    null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131066,
                )
            }
            // Closes the leftover group and then the column's node and groups, matching the
            // openings at the start of this helper.
            ComposeUtils.endGroups(composer, false, false, true, false)
            composer.endReplaceableGroup()
        } else {
            // Reached only when the change bits show nothing changed and the composer is skipping,
            // so the previous output is kept.
            composer.skipToGroupEnd()
        }
    }
}
