/*
 * Lays out the repricing screen body inside the scaffold padding as one full-size column whose
 * children are emitted top to bottom in a fixed order, with the line list weighted to take the
 * height the other children leave. Every layout node follows the same Compose runtime sequence:
 * open groups, create or reuse the node, set the measure policy, composition locals and key hash,
 * then materialize its modifier; each such block is closed later by an endNodeGroups call.
 * Displayed values are read from the State fields during composition, so writes to them recompose
 * the screen. The handlers built here receive those same MutableState objects.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.repricing

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScopeInstance
import a0.u_2.a as columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import a0.g0_2.a as rowMeasurePolicy
import androidx.compose.foundation.layout.width
import app.dispatch2.LazyColumnForm.a as LazyColumn
import app.dispatch2.CheckboxForm.a as Checkbox
import androidx.compose.material3.LocalTypography
import app.dispatch2.a6_2.b as Text
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.runtime.invalidApplier
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import U0.b0_2.i as modifierMaterializerOf
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.testTag
import j1.k as FontWeight
import androidx.compose.ui.unit.dp
import app.camera.ComposeHelpers2
import app.common.StateSetter
import app.core.ActionButton
import app.core.Gap
import app.core.SectionHeader
import app.journal.sync.CameraScanSection
import app.journal.sync.PricingLaterSection
import app.journal.sync.PricingMessage
import app.journal.sync.PricingTextField
import app.journal.sync.ScanInputSection
import app.journal.sync.formatPrice
import app.journal.sync.formatValueOrDash
import app.lambdas.ColorPalette
import app.pricing.MessageBundle
import app.obveren.SessionState
import app.tsd.CellStatus
import app.tsd.TsdProduct
import app.tsd.TsdSettings
import app.tsd.store.SessionStateEntity
import kotlinx.coroutines.CoroutineScope
import app.dispatch2.S1_2
import app.dispatch2.h
import app.dispatch2.l

/**
 * Scaffold content of the repricing screen: status banners, the scanned product card,
 * the list of repriced lines and the print/apply actions.
 */
class RepricingCard(
    val state: MessageBundle,
    val readOnly: Boolean,
    val context: SessionState,
    val strings: MessageBundle,
    val items: List<LaterLabel>,
    val currencyCode: String,
    val loadingState: State<Boolean>,
    val errorState: State<SessionStateEntity?>,
    val hasNewPrice: MutableState<Boolean>,
    val repricingInfo: MutableState<TsdProduct?>,
    val priceText: MutableState<String>,
    val scope: CoroutineScope,
    val priceOverride: MutableState<Pair<String, Boolean>?>,
    val callbacks: RepricingStore,
    val suggestedPrice: MutableState<String?>,
    val lineItems: List<AuditEntry>,
    val selections: MutableMap<*, *>,
    val selectedIds: Set<*>,
    val actions: LabelPrintRouter,
    val reviewer: TsdSettings,
    val printEnabled: MutableState<Boolean>,
    val status: CellStatus,
    val applyEnabled: MutableState<Boolean>,
) : Function3<PaddingValues, Composer, Int, Unit> {
    /**
     * Runs as the scaffold content lambda: pad is the inset the scaffold reserves, and changed
     * carries the caller's change bits for it.
     */
    override fun invoke(pad: PaddingValues, composer: Composer, changed: Int) {
        var dirty = changed
        // When the caller leaves pad's bits at 0 (unknown), pad is compared with the stored value:
        // 4 marks it as changed and 2 as unchanged.
        if ((changed and 0xe) == 0) {
            dirty =
                dirty or (if (composer.changed(pad)) 4 else 2)
        }
        // The body can be skipped only when the masked bits equal 18 and the composer is skipping.
        // For example, changed 16 with an unchanged pad gives dirty 16 or 2 = 18, and 18 and 0x5b
        // is 18. Any other combination recomposes the whole column.
        if ((dirty and 0x5b) != 18 || !composer.skipping) {
            val f = Modifier
            // Padding comes before fillMaxSize, so the column's content sits inside the scaffold's
            // insets.
            val fMod = f.padding(pad).fillMaxSize()
            // Keys passed to startReplaceableGroup must stay stable across recompositions. Every
            // start needs a matching end in reverse order, or the slot table gets out of step and
            // composition fails.
            composer.startReplaceableGroup(-483455358)
            val topArrangement = Arrangement.Top
            val startAlignment = Alignment.Start
            val columnPolicy = columnMeasurePolicy(
                topArrangement,
                startAlignment,
                composer
            )
            // The inner group wraps node creation and setup for this column.
            composer.startReplaceableGroup(-1323940314)
            val compositeKeyHash = composer.compoundKeyHash
            val composition = composer.currentCompositionLocalMap
            val nodeFactory = ComposeUiNode.Constructor
            val materialized = modifierMaterializerOf(fMod)
            // Computed once and reused by the nested blocks below; an applier of any other type
            // aborts composition.
            val hasApplier = composer.applier is Applier<*>
            if (!hasApplier) {
                invalidApplier()
                throw NullPointerException()
            }
            composer.startReusableNode()
            // A node is created only on first insertion. On recomposition the existing node is
            // reused and only its properties are updated.
            if (composer.inserting) {
                composer.createNode(
                    nodeFactory
                )
            } else {
                composer.useNode()
            }
            // Measure policy and composition locals are set through Updater, which writes only
            // when inserting or when the value differs from the remembered one.
            val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
            Updater<ComposeUiNode>(composer).set(
                columnPolicy,
                setMeasurePolicy
            )
            val setCompositionLocals = ComposeUiNode.SetResolvedCompositionLocals
            Updater<ComposeUiNode>(composer).set(
                composition,
                setCompositionLocals
            )
            val setKeyHash = ComposeUiNode.SetCompositeKeyHash
            // The key hash is written only on insertion or when it differs from the remembered
            // one, which avoids an update on every pass.
            if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
                ComposeHelpers2.updateCompositeKeyHash(
                    compositeKeyHash,
                    composer,
                    compositeKeyHash,
                    setKeyHash
                )
            }
            // Receives the materialized modifier and key 2058660585, which every layout block in
            // this method passes.
            ComposeHelpers2.materializeAndStartGroup(
                0,
                materialized,
                SkippableUpdater<ComposeUiNode>(
                    composer
                ),
                composer,
                2058660585
            )
            // Each conditional child sits inside its own replaceable group, so the slot layout
            // stays the same whether or not the child is emitted.
            composer.startReplaceableGroup(1991655484)
            val loading = loadingState.value
            // The notice from state is shown while loadingState is false and hidden while it is
            // true.
            if (!loading) {
                SectionHeader(
                    state.statusNotice,
                    ColorPalette.warning,
                    f.padding(
                        horizontal = 16.dp,
                        vertical = 4.dp
                    ),
                    composer,
                    384,
                    0
                )
            }
            composer.endReplaceableGroup()
            // A non-null rejectReason from the error entity is substituted into reasonTemplate
            // under the key reason. A null entity or a null reason shows nothing.
            val rememberReason =
                errorState.value?.rejectReason
            // Each conditional group uses a distinct key so that the banners, camera section and
            // card keep separate slots.
            composer.startReplaceableGroup(1991659986)
            if (rememberReason != null) {
                SectionHeader(
                    MessageBundle.format(
                        state.reasonTemplate,
                        *arrayOf(
                            Pair("reason", rememberReason)
                        )
                    ),
                    ColorPalette.error,
                    f.padding(
                        horizontal = 16.dp,
                        vertical = 4.dp
                    ),
                    composer,
                    384,
                    0
                )
            }
            composer.endReplaceableGroup()
            composer.startReplaceableGroup(1991664566)
            // Camera scanning appears only when a new price is flagged and the screen is editable;
            // read-only screens never show it.
            if (hasNewPrice.value && !readOnly) {
                CameraScanSection(context, composer, 8)
            }
            composer.endReplaceableGroup()
            // Always emitted; its third argument is true only when the screen is editable.
            ScanInputSection(
                context,
                strings,
                !readOnly,
                composer,
                8
            )
            // Read once so that the card below works on one snapshot of the scanned product; null
            // hides the whole card.
            val product =
                repricingInfo.value
            composer.startReplaceableGroup(1991669264)
            val topAlignment = Alignment.Top
            if (product != null) {
                // The test tag lets UI tests find the card. The tags below use the same
                // tsd-repricing prefix.
                val cardModifier = f
                    .fillMaxWidth()
                    .padding(
                        horizontal = 16.dp,
                        vertical = 4.dp
                    )
                    .testTag("tsd-repricing-card")
                // The card is its own column, so its texts and price row stack vertically inside
                // the card padding.
                composer.startReplaceableGroup(-483455358)
                val columnPolicy2 = columnMeasurePolicy(
                    topArrangement,
                    startAlignment,
                    composer
                )
                composer.startReplaceableGroup(-1323940314)
                val compositeKeyHash2 = composer.compoundKeyHash
                val composition2 =
                    composer.currentCompositionLocalMap
                val materialized2 =
                    modifierMaterializerOf(cardModifier)
                if (!hasApplier) {
                    invalidApplier()
                    throw NullPointerException()
                }
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(
                        nodeFactory
                    )
                } else {
                    composer.useNode()
                }
                Updater<ComposeUiNode>(composer).set(
                    columnPolicy2,
                    setMeasurePolicy
                )
                Updater<ComposeUiNode>(composer).set(
                    composition2,
                    setCompositionLocals
                )
                if (composer.inserting || composer.rememberedValue() != compositeKeyHash2) {
                    ComposeHelpers2.updateCompositeKeyHash(
                        compositeKeyHash2,
                        composer,
                        compositeKeyHash2,
                        setKeyHash
                    )
                }
                ComposeHelpers2.materializeAndStartGroup(
                    0,
                    materialized2,
                    SkippableUpdater<ComposeUiNode>(
                        composer
                    ),
                    composer,
                    2058660585
                )
                // The typography local is read through the composer, so a theme change recomposes
                // these texts.
                val typographyLocal = LocalTypography
                // The product name is passed with FontWeight.L and the typography's h style.
                Text(
                    product.name,
                    null,
                    0L,
                    0L,
                    null,
                    FontWeight.L,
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
                    composer.consume(typographyLocal).h,
                    composer,
                    196608,
                    0,
                    65502
                )
                // A null price selects strings.noCurrentPrice. Otherwise the price is formatted
                // with currencyCode and placed under the key price in strings.currentPrice.
                val price = product.price
                val currentPriceText =
                    if (price != null) {
                        MessageBundle.format(
                            strings.currentPrice,
                            *arrayOf(
                                Pair("price", currencyCode.formatPrice(price))
                            )
                        )
                    } else {
                        strings.noCurrentPrice
                    }
                Text(
                    currentPriceText,
                    f.testTag("tsd-repricing-current"),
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
                    48,
                    0,
                    131068
                )
                // Its own group keeps the price row's slots stable whether or not the override
                // line appears.
                composer.startReplaceableGroup(-1162258566)
                // The override line appears only when priceSourceOf reports OVERRIDE.
                // formatValueOrDash is used because price can still be null at this point.
                if (priceSourceOf(product) == PriceSource.OVERRIDE) {
                    Text(
                        MessageBundle.format(
                            strings.overridePrice,
                            *arrayOf(
                                Pair("price", currencyCode.formatValueOrDash(price))
                            )
                        ),
                        null,
                        ColorPalette.warning.value.toLong(),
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
                        composer.consume(typographyLocal).l,
                        composer,
                        0,
                        0,
                        65530
                    )
                }
                composer.endReplaceableGroup()
                // In the price entry row, the weighted field takes the width left after the fixed
                // 8.dp gap and the S1_2.a element are measured.
                composer.startReplaceableGroup(693286680)
                val rowPolicy = rowMeasurePolicy(
                    Arrangement.Start,
                    topAlignment,
                    composer
                )
                composer.startReplaceableGroup(-1323940314)
                val compositeKeyHash3 =
                    composer.compoundKeyHash
                val composition3 =
                    composer.currentCompositionLocalMap
                val materialized3 =
                    modifierMaterializerOf(f)
                if (!hasApplier) {
                    invalidApplier()
                    throw NullPointerException()
                }
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(
                        nodeFactory
                    )
                } else {
                    composer.useNode()
                }
                Updater<ComposeUiNode>(composer).set(
                    rowPolicy,
                    setMeasurePolicy
                )
                Updater<ComposeUiNode>(composer).set(
                    composition3,
                    setCompositionLocals
                )
                if (composer.inserting || composer.rememberedValue() != compositeKeyHash3) {
                    ComposeHelpers2.updateCompositeKeyHash(
                        compositeKeyHash3,
                        composer,
                        compositeKeyHash3,
                        setKeyHash
                    )
                }
                ComposeHelpers2.materializeAndStartGroup(
                    0,
                    materialized3,
                    SkippableUpdater<ComposeUiNode>(
                        composer
                    ),
                    composer,
                    2058660585
                )
                // The field shows the priceText.value read here, so each edit recomposes the card
                // with the new text.
                val enteredPrice = priceText.value
                composer.startReplaceableGroup(-1201705156)
                // The setter is created once per slot and reused on later passes. Because no key
                // is checked, it stays bound to the priceText given on first composition.
                var onPriceChange = composer.rememberedValue()
                if (onPriceChange === Composer.Empty) {
                    onPriceChange = StateSetter(priceText, 7)
                    composer.updateRememberedValue(onPriceChange)
                }
                @Suppress("UNCHECKED_CAST")
                val priceChangeHandler = onPriceChange as (String) -> Unit
                composer.endReplaceableGroup()
                // Handed to the field as its submit action. The PricingActionRef built for S1_2.a
                // below is identical except for its last argument, 3 instead of 2.
                val submitAction = PricingActionRef(
                    scope,
                    repricingInfo,
                    priceText,
                    strings,
                    priceOverride,
                    context,
                    callbacks,
                    suggestedPrice,
                    2
                )
                // Weight 1 with fill makes the field take all the row width left after the gap and
                // the next element are measured.
                val fieldModifier = with(RowScopeInstance) { f.weight(1.0f, true) }
                PricingTextField(
                    context,
                    strings.newPriceLabel,
                    enteredPrice,
                    priceChangeHandler,
                    "tsd-repricing-price",
                    submitAction,
                    fieldModifier,
                    composer,
                    27656
                )
                // Fixed 8.dp spacing between the price field and the next element.
                Gap(
                    f.width(8.dp),
                    composer
                )
                // Blank means empty or whitespace only, so "  " yields false and " 9" yields true.
                // The value goes to S1_2.a as its third argument.
                val canSetPrice =
                    !priceText.value.isBlank()
                val setModifier = f.testTag("tsd-repricing-set")
                S1_2.a(
                    PricingActionRef(
                        scope,
                        repricingInfo,
                        priceText,
                        strings,
                        priceOverride,
                        context,
                        callbacks,
                        suggestedPrice,
                        3
                    ),
                    setModifier,
                    canSetPrice,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    composableLambda(
                        composer,
                        1471444046,
                        true,
                        ButtonContentParam(strings, 7)
                    ),
                    composer,
                    805306416,
                    504
                )
                // These two calls pair with the price row and then the card column, innermost
                // first.
                ComposeHelpers2.endNodeGroups(composer, false, true, false, false)
                ComposeHelpers2.endNodeGroups(composer, false, true, false, false)
            }
            // Closes the product group in both branches, so the slot layout is the same when the
            // card is absent.
            composer.endReplaceableGroup()
            // Composed whether or not a product is scanned; it reads priceOverride.value directly.
            PricingMessage(
                priceOverride.value,
                composer,
                0
            )
            val f2 = f
                .fillMaxWidth()
                .padding(
                    horizontal = 16.dp,
                    vertical = 4.dp
                )
            // Header row for the entry count; its text is weighted so that it spans the row width.
            composer.startReplaceableGroup(693286680)
            val startArrangement = Arrangement.Start
            val rowPolicy2 = rowMeasurePolicy(
                startArrangement,
                topAlignment,
                composer
            )
            composer.startReplaceableGroup(-1323940314)
            val compositeKeyHash5 =
                composer.compoundKeyHash
            val composition5 =
                composer.currentCompositionLocalMap
            val materialized5 =
                modifierMaterializerOf(f2)
            if (!hasApplier) {
                invalidApplier()
                throw NullPointerException()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(
                    nodeFactory
                )
            } else {
                composer.useNode()
            }
            Updater<ComposeUiNode>(composer).set(
                rowPolicy2,
                setMeasurePolicy
            )
            Updater<ComposeUiNode>(composer).set(
                composition5,
                setCompositionLocals
            )
            if (composer.inserting || composer.rememberedValue() != compositeKeyHash5) {
                ComposeHelpers2.updateCompositeKeyHash(
                    compositeKeyHash5,
                    composer,
                    compositeKeyHash5,
                    setKeyHash
                )
            }
            ComposeHelpers2.materializeAndStartGroup(
                0,
                materialized5,
                SkippableUpdater<ComposeUiNode>(
                    composer
                ),
                composer,
                2058660585
            )
            // The count comes from lineItems, not items, so three audit entries give n = 3.
            Text(
                MessageBundle.format(
                    strings.itemsCount,
                    *arrayOf(
                        Pair("n", lineItems.size)
                    )
                ),
                with(RowScopeInstance) { f.weight(1.0f, true) },
                0L,
                0L,
                null,
                FontWeight.L,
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
                196608,
                0,
                131036
            )
            // Closes the count row before the list is added to the outer column.
            ComposeHelpers2.endNodeGroups(composer, false, true, false, false)
            S1_2.f(null, 0.0f, 0L, composer, 0, 7)
            // Inlined column weight(1f): validate, clamp and build the weight element.
            if (!(1.0f > 0.0)) {
                throw IllegalArgumentException("invalid weight 1.0; must be greater than zero")
            }
            // Clamping leaves 1.0 unchanged. Fill true lets the list take all the column height
            // the fixed children leave, so the sections composed after it stay below the list.
            val weight = 1.0f.coerceAtMost(Float.MAX_VALUE)
            val listModifier = LayoutWeightElement(weight, true).fillMaxWidth()
            // The list content receives the audit entries, the selection map and set, and the same
            // scope, callbacks, suggestedPrice, strings and readOnly as the rest of the screen.
            LazyColumn(
                listModifier,
                null,
                null,
                false,
                null,
                null,
                null,
                false,
                PriceListContent(
                    lineItems,
                    scope,
                    currencyCode,
                    selections,
                    selectedIds,
                    callbacks,
                    suggestedPrice,
                    strings,
                    context,
                    readOnly
                ),
                composer,
                0,
                254
            )
            S1_2.f(null, 0.0f, 0L, composer, 0, 7)
            // Built on every composition rather than remembered, so each pass hands
            // PricingLaterSection new action objects over the current items and state.
            val printAction = PrintLaterAction(
                scope,
                actions,
                callbacks,
                context,
                items,
                currencyCode,
                reviewer,
                strings,
                priceOverride,
                2
            )
            // Built per composition like printAction, over the same items list rather than
            // lineItems.
            val dropAction = DropLaterAction(
                scope,
                callbacks,
                context,
                items,
                1
            )
            composer.startReplaceableGroup(1991797691)
            val onNavigate: ((String?) -> Unit)? = null
            val navigateAction: (() -> Unit)?
            if (onNavigate == null) {
                navigateAction = null
            } else {
                composer.startReplaceableGroup(212476906)
                val callbackChanged = composer.changed(onNavigate)
                var remembered = composer.rememberedValue()
                if (callbackChanged || remembered === Composer.Empty) {
                    remembered = { onNavigate(null) }
                    composer.updateRememberedValue(remembered)
                }
                @Suppress("UNCHECKED_CAST")
                navigateAction = remembered as () -> Unit
                composer.endReplaceableGroup()
            }
            composer.endReplaceableGroup()
            PricingLaterSection(
                strings,
                items,
                currencyCode,
                printAction,
                dropAction,
                navigateAction,
                composer,
                64
            )
            S1_2.f(null, 0.0f, 0L, composer, 0, 7)
            // The print row is padded 12.dp horizontally only, while the action row below uses the
            // same inset on all sides.
            val f3 = f.fillMaxWidth()
            val inset = 12.dp
            val fEnd = f3.padding(horizontal = inset)
            composer.startReplaceableGroup(693286680)
            val rowPolicy3 = rowMeasurePolicy(
                startArrangement,
                topAlignment,
                composer
            )
            composer.startReplaceableGroup(-1323940314)
            val compositeKeyHash6 =
                composer.compoundKeyHash
            val composition6 =
                composer.currentCompositionLocalMap
            val materialized6 =
                modifierMaterializerOf(fEnd)
            // This block and the next check the applier directly instead of reusing hasApplier;
            // they test the same composer.
            if (composer.applier !is Applier<*>) {
                invalidApplier()
                throw NullPointerException()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(
                    nodeFactory
                )
            } else {
                composer.useNode()
            }
            Updater<ComposeUiNode>(composer).set(
                rowPolicy3,
                setMeasurePolicy
            )
            Updater<ComposeUiNode>(composer).set(
                composition6,
                setCompositionLocals
            )
            if (composer.inserting || composer.rememberedValue() != compositeKeyHash6) {
                ComposeHelpers2.updateCompositeKeyHash(
                    compositeKeyHash6,
                    composer,
                    compositeKeyHash6,
                    setKeyHash
                )
            }
            ComposeHelpers2.materializeAndStartGroup(
                0,
                materialized6,
                SkippableUpdater<ComposeUiNode>(
                    composer
                ),
                composer,
                2058660585
            )
            // Read during composition, so a toggle recomposes this row with the new checkbox
            // state.
            val printChecked = printEnabled.value
            composer.startReplaceableGroup(212485409)
            // Remembered once, like the price setter, and bound to the printEnabled passed on
            // first composition.
            var onPrintChange = composer.rememberedValue()
            if (onPrintChange === Composer.Empty) {
                onPrintChange = StateSetter(printEnabled, 8)
                composer.updateRememberedValue(onPrintChange)
            }
            @Suppress("UNCHECKED_CAST")
            val printChangeHandler = onPrintChange as (Boolean) -> Unit
            composer.endReplaceableGroup()
            // Its checked state is the printEnabled.value read above, and its change handler is
            // the remembered StateSetter.
            Checkbox(
                printChecked,
                printChangeHandler,
                f.testTag("tsd-repricing-print-toggle"),
                false,
                null,
                null,
                composer,
                432,
                56
            )
            // The label sits right after the checkbox in the same row.
            Text(
                strings.printLabel,
                null,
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
                131070
            )
            ComposeHelpers2.endNodeGroups(composer, false, true, false, false)
            // Same 12.dp inset as the print row, here applied on all four sides.
            val f4 = f
                .fillMaxWidth()
                .padding(inset)
            // Children of the action row are spaced 8.dp apart and vertically centred.
            val start2 = Arrangement.spacedBy(8.dp)
            composer.startReplaceableGroup(693286680)
            val rowPolicy4 = rowMeasurePolicy(
                start2,
                Alignment.CenterVertically,
                composer
            )
            composer.startReplaceableGroup(-1323940314)
            val compositeKeyHash7 =
                composer.compoundKeyHash
            val composition7 =
                composer.currentCompositionLocalMap
            val materialized7 =
                modifierMaterializerOf(f4)
            if (composer.applier !is Applier<*>) {
                invalidApplier()
                throw NullPointerException()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(
                    nodeFactory
                )
            } else {
                composer.useNode()
            }
            Updater<ComposeUiNode>(composer).set(
                rowPolicy4,
                setMeasurePolicy
            )
            Updater<ComposeUiNode>(composer).set(
                composition7,
                setCompositionLocals
            )
            if (composer.inserting || composer.rememberedValue() != compositeKeyHash7) {
                ComposeHelpers2.updateCompositeKeyHash(
                    compositeKeyHash7,
                    composer,
                    compositeKeyHash7,
                    setKeyHash
                )
            }
            ComposeHelpers2.materializeAndStartGroup(
                0,
                materialized7,
                SkippableUpdater<ComposeUiNode>(
                    composer
                ),
                composer,
                2058660585
            )
            // A POSTED status replaces the apply button with the tsd-repricing-new control. The
            // two branches use different group keys, so switching status replaces the slots
            // instead of reusing them.
            if (status == CellStatus.POSTED) {
                composer.startReplaceableGroup(-2002583359)
                composer.startReplaceableGroup(212497296)
                // The reset action is rebuilt when composer.changed reports a different
                // suggestedPrice object; otherwise the remembered one is reused. The other three
                // states it receives are not part of that check.
                val suggestedChanged = composer.changed(suggestedPrice)
                var onNew = composer.rememberedValue()
                if (suggestedChanged || onNew === Composer.Empty) {
                    onNew = ResetStateAction(
                        1,
                        suggestedPrice,
                        repricingInfo,
                        priceText,
                        priceOverride
                    )
                    composer.updateRememberedValue(onNew)
                }
                @Suppress("UNCHECKED_CAST")
                val newAction = onNew as () -> Unit
                composer.endReplaceableGroup()
                // Receives the reset action and the tsd-repricing-new tag. Its content lambda is
                // keyed -1443045265 and built from strings with kind 10.
                S1_2.l(
                    newAction,
                    f.testTag("tsd-repricing-new"),
                    false,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    composableLambda(
                        composer,
                        -1443045265,
                        true,
                        ButtonContentParam(strings, 10)
                    ),
                    composer,
                    805306416,
                    508
                )
                // Closes the POSTED branch group, so both branches leave the same nesting depth.
                composer.endReplaceableGroup()
            } else {
                composer.startReplaceableGroup(-2002299337)
                // applyEnabled is passed as the first argument of ActionButton, separately from
                // canApply.
                val applying = applyEnabled.value
                // All three conditions must hold. With suggestedPrice "12.50", an editable screen
                // and two entries, the result is true. A null suggestedPrice, readOnly, or an
                // empty lineItems list gives false.
                val canApply = suggestedPrice.value != null && !readOnly && !lineItems.isEmpty()
                val applyModifier = f.testTag("tsd-repricing-apply")
                // DecodeSuccessBlock receives the same loading, error, applyEnabled and
                // printEnabled states that this screen reads, plus the line items and the print
                // router.
                ActionButton(
                    applying,
                    canApply,
                    DecodeSuccessBlock(
                        scope,
                        status,
                        context,
                        strings,
                        lineItems,
                        actions,
                        callbacks,
                        currencyCode,
                        reviewer,
                        suggestedPrice,
                        applyEnabled,
                        errorState,
                        loadingState,
                        priceOverride,
                        printEnabled
                    ),
                    strings.applyLabel,
                    applyModifier,
                    composer,
                    24576
                )
                // Closes the non-POSTED branch group opened with its own key.
                composer.endReplaceableGroup()
            }
            // Closes the action row and then the outer column, mirroring the opening order at the
            // top.
            ComposeHelpers2.endNodeGroups(composer, false, true, false, false)
            ComposeHelpers2.endNodeGroups(composer, false, true, false, false)
        } else {
            // When nothing relevant changed, the previous output of the whole column is kept as it
            // is.
            composer.skipToGroupEnd()
        }
    }
}
