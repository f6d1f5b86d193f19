/*
 * Draws one of seven receiving and stocktake fragments, chosen by variant, from the primary and
 * secondary values captured at construction. Each invoke gets a composer and change flags;
 * variants 0 to 5 may call V() instead of drawing, and otherwise cast primary and secondary to the
 * types their branch expects. Variant 3 lays out a padded column holding a title row, a progress
 * line and an optional date line. The last branch filters a stocktake report down to its uncounted
 * lines and keeps that list across calls until its inputs change. A cast that does not fit the
 * chosen variant throws ClassCastException.
 */
package app.receiving

import androidx.compose.foundation.layout.LayoutWeightElement
import app.compose.ComposeHelpers
import app.core.LotsSectionKt
import app.core.ReceivingScreensKt
import app.core.ReportLinesKt
import app.core.SectionHeaderKt
import app.core.UncountedListKt
import app.i18n.StringTable
import app.inventory.LabelSet
import app.lambdas.ColorPalette
import app.receiving2.MessageBundle
import app.obveren.ScannerConfigProvider
import app.obveren.ShellViewModel
import app.stock.OpenStocktake
import app.stock.ReportData
import app.stock.StockLine
import app.tsd.SnapshotMeta
import app.warehouse.ModuleStrings
import app.dispatch2.A6_2
import app.dispatch2.C6_2
import app.dispatch2.K0_2
import app.dispatch2.N0_2
import app.dispatch2.a6_2
import q0.*
import app.dispatch2.*

class ComposeContentLambda(
    val primary: Any?,
    val variant: Int,
    val secondary: Any?,
) : Function3<Any?, Any?, Any?, Unit> {

    override fun invoke(receiver: Any?, composerArg: Any?, flags: Any?) {
        when (variant) {
            0 -> {
                val composer = composerArg as q0.m_2
                // Masking with 0x51 keeps bits 0, 4 and 6, so flags 16 or 48 both give 16 and may
                // skip, while flags 17 gives 17 and always draws.
                val changed = (flags as Number).toInt()
                // Skip when nothing changed since the last composition
                if ((changed and 0x51) == 16 && (composer as q0.p_2).H()) {
                    composer.V()
                } else {
                    // The reason template is filled with the captured string under the key reason,
                    // and the header is drawn in the warning color.
                    val itemId = (primary as ModuleStrings).reasonTemplate
                    val productName = secondary as String
                    SectionHeaderKt.SectionHeader(
                        ModuleStrings.format(itemId, Pair("reason", productName)),
                        ColorPalette.warning,
                        null,
                        composer,
                        0,
                        4
                    )
                }
            }

            1 -> {
                val composer = composerArg as q0.m_2
                val changed = (flags as Number).toInt()
                if ((changed and 0x51) == 16 && (composer as q0.p_2).H()) {
                    composer.V()
                } else {
                    // Passes the bundle's no-basis title and hint, true, a fixed tag string and
                    // secondary cast to a no-argument function.
                    val bundle = primary as MessageBundle
                    ReceivingScreensKt.ActionButton(
                        bundle.basisNoneTitle,
                        bundle.basisNoneHint,
                        true,
                        "tsd-receiving-basis-none",
                        secondary as () -> Unit,
                        composer,
                        3456
                    )
                }
            }

            2 -> {
                val composer = composerArg as q0.m_2
                val changed = (flags as Number).toInt()
                if ((changed and 0x51) == 16 && (composer as q0.p_2).H()) {
                    composer.V()
                } else {
                    val reasonInfoList = (primary as MessageBundle).reasonTemplate
                    // The state value must be a non-null String at this point; if it is null, the
                    // !! below throws NullPointerException.
                    val activeList = (secondary as q0.W_2<*>).value as String?
                    a6_2.b(
                        MessageBundle.format(reasonInfoList, Pair("reason", activeList!!)),
                        null, ColorPalette.warning, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                        composer, 0, 0, 131066
                    )
                }
            }

            3 -> {
                val composer = composerArg as q0.m_2
                val changed = (flags as Number).toInt()
                if ((changed and 0x51) == 16 && (composer as q0.p_2).H()) {
                    composer.V()
                } else {
                    // The outer column gets the base modifier padded by 14f, while the row inside
                    // it uses the base modifier unchanged.
                    val modifier = C0.l_2.A
                    val paddedModifier = androidx.compose.foundation.layout.a_2.i(modifier, 14f)
                    val impl = composer as q0.p_2

                    // Column
                    impl.a0(-483455358)
                    // Each layout node follows the same sequence: open groups with a0, read the
                    // hash and locals, call p(nodeFactory) when impl.O is true and p0() otherwise,
                    // set the measure policy and locals, and set the hash only when impl.O is true
                    // or Q() differs from the saved hash.
                    val columnPolicy = a0.u_2.a(a0.k.c, C0.b_2.l0, impl)
                    impl.a0(-1323940314)
                    val columnHash = impl.P
                    val columnLocals = impl.q()
                    val nodeFactory = W0.j_2.b
                    val columnContent = U0.b0_2.i(paddedModifier)
                    // The applier check is made once and reused for the row, so both nodes call
                    // q0.q_2.J() under the same condition.
                    val hasApplier = impl.a is q0.d_2
                    if (!hasApplier) {
                        q0.q_2.J()
                    }
                    impl.d0()
                    if (impl.O) {
                        impl.p(nodeFactory)
                    } else {
                        impl.p0()
                    }
                    val setMeasurePolicy = W0.j_2.f
                    q0.q_2.X(setMeasurePolicy, columnPolicy, impl)
                    val setLocals = W0.j_2.e
                    q0.q_2.X(setLocals, columnLocals, impl)
                    val setHash = W0.j_2.g
                    if (impl.O || impl.Q() != columnHash) {
                        ComposeHelpers.setCompositeKeyHash(columnHash, impl, columnHash, setHash)
                    }
                    ComposeHelpers.invokeMaterializer(0, columnContent, q0.x0_2(impl), impl, 2058660585)

                    // Row with the title and the optional badge
                    val centerVertically = C0.b_2.j0
                    // The row repeats the column's setup with a0.k.a and C0.b_2.j0 in place of
                    // a0.k.c and C0.b_2.l0, and reuses the node factory and setters.
                    impl.a0(693286680)
                    val rowPolicy = a0.g0_2.a(a0.k.a, centerVertically, impl)
                    impl.a0(-1323940314)
                    val rowHash = impl.P
                    val rowLocals = impl.q()
                    val rowContent = U0.b0_2.i(modifier)
                    if (!hasApplier) {
                        q0.q_2.J()
                    }
                    impl.d0()
                    if (impl.O) {
                        impl.p(nodeFactory)
                    } else {
                        impl.p0()
                    }
                    q0.q_2.X(setMeasurePolicy, rowPolicy, impl)
                    q0.q_2.X(setLocals, rowLocals, impl)
                    if (impl.O || impl.Q() != rowHash) {
                        ComposeHelpers.setCompositeKeyHash(rowHash, impl, rowHash, setHash)
                    }
                    ComposeHelpers.invokeMaterializer(0, rowContent, q0.x0_2(impl), impl, 2058660585)

                    val order = secondary as PurchaseOrderBasis
                    val orderName = order.name
                    val bundle = primary as MessageBundle
                    // A null order name falls back to the bundle's untitled text.
                    val title = orderName ?: bundle.untitledOrder
                    val typographyLocal = C6_2.a
                    val titleStyle = (impl.n(typographyLocal) as A6_2).i
                    if (!(1.0f > 0.0)) {
                        throw IllegalArgumentException("invalid weight 1.0; must be greater than zero")
                    }
                    // Weight 1.0 with fill lets the title take the row width that the badge leaves
                    // free.
                    a6_2.b(
                        title, LayoutWeightElement(a4.y_2.d(1.0f, Float.MAX_VALUE), true), 0L, 0L, null, null,
                        null, 0L, null, null, 0L, 0, false, 0, 0, null, titleStyle, impl, 0, 0, 65532
                    )
                    impl.a0(119860642)
                    // The a0 group above is opened whether or not the order is flagged; the badge
                    // header is emitted inside it only for flagged orders.
                    if (order.flagged) {
                        SectionHeaderKt.SectionHeader(bundle.badgeLabel, ColorPalette.highlight, null, impl, 0, 4)
                    }
                    // Closing the row here places the progress and date lines in the column below
                    // the title row.
                    ComposeHelpers.endLayoutGroups(impl, false, false, true, false)
                    impl.u(false)

                    // The order's count and total fill the n and total placeholders, so count 3
                    // and total 10 put 3 and 10 into the template.
                    val progressText = MessageBundle.format(
                        bundle.progressTemplate,
                        Pair("n", order.count),
                        Pair("total", order.total)
                    )
                    a6_2.b(
                        progressText, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                        null, (impl.n(typographyLocal) as A6_2).l, impl, 0, 0, 65534
                    )
                    impl.a0(-1354631038)
                    val date = order.date
                    // Without a date no date line is drawn; when there is one, its color comes
                    // from I0.q_2.b with 0.6f and the q value read through N0_2.a.
                    if (date != null) {
                        val dateText = MessageBundle.format(bundle.dateTemplate, Pair("date", date))
                        val dateStyle = (impl.n(typographyLocal) as A6_2).l
                        a6_2.b(
                            dateText, null, I0.q_2.b(0.6f, (impl.n(N0_2.a) as K0_2).q), 0L, null, null, null, 0L,
                            null, null, 0L, 0, false, 0, 0, null, dateStyle, impl, 0, 0, 65530
                        )
                    }
                    // Closes the column opened at the start of this branch.
                    ComposeHelpers.endLayoutGroups(impl, false, false, true, false)
                    impl.u(false)
                }
            }

            4 -> {
                val composer = composerArg as q0.m_2
                val changed = (flags as Number).toInt()
                if ((changed and 0x51) == 16 && (composer as q0.p_2).H()) {
                    composer.V()
                } else {
                    val snapshotMeta = primary as SnapshotMeta?
                    val lotsJson = snapshotMeta?.lotsJson
                    // A null snapshot passes null lots JSON to LotsSection, but the non-null cast
                    // of secondary throws if the view model is null.
                    val viewModel = secondary as ShellViewModel
                    LotsSectionKt.LotsSection(lotsJson, viewModel.lots, ScannerConfigProvider(viewModel, 2), composer, 0)
                }
            }

            5 -> {
                val composer = composerArg as q0.m_2
                val changed = (flags as Number).toInt()
                if ((changed and 0x51) == 16 && (composer as q0.p_2).H()) {
                    composer.V()
                } else {
                    val template = (primary as LabelSet).countTemplate
                    // The count is the list size, so an empty selection formats n as 0.
                    val selectedCount = (secondary as List<*>).size
                    a6_2.b(
                        LabelSet.format(template, Pair("n", selectedCount)),
                        null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                        composer, 0, 0, 131070
                    )
                }
            }

            else -> {
                // This branch has no skip check and reads receiver as the open stocktake, keeping
                // its filtered list in the composer slot that Q() reads.
                val openStocktake = receiver as OpenStocktake
                val impl = composerArg as q0.p_2
                impl.a0(377823228)
                val reportData = primary as ReportData
                // The list is rebuilt when h reports a change for the report data or the
                // stocktake, or when the slot still holds q0.l_2.a; otherwise the list stored by
                // m0 on an earlier pass is reused.
                val changed = impl.h(reportData) or impl.h(openStocktake)
                var cached = impl.Q()
                // Lines with a remaining quantity that are not counted yet
                if (changed || cached === q0.l_2.a) {
                    val reportLines = ReportLinesKt.buildReportLines(reportData.products, "", reportData.rows)
                    val activeItems = ArrayList<Any?>()
                    cached = activeItems
                    for (line in reportLines) {
                        val stockLine = line as StockLine
                        // The 1e-09 threshold drops zero and rounding-size remainders, so a line
                        // with quantity 0.5 is kept unless its productId is already a key in
                        // counted.
                        if (stockLine.quantity > 1e-09 && !openStocktake.counted.containsKey(stockLine.productId)) {
                            activeItems.add(line)
                        }
                    }
                    impl.m0(cached)
                }
                val uncountedItems = cached as List<*>
                impl.u(false)

                val stringTable = secondary as StringTable
                val modifier = C0.l_2.A
                val horizontalPadding = 16f
                val verticalPadding = 4f
                a6_2.b(
                    stringTable.uncountedTitle,
                    androidx.compose.foundation.layout.a_2.j(modifier, horizontalPadding, verticalPadding),
                    0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    (impl.n(C6_2.a) as A6_2).l, impl, 48, 0, 65532
                )
                // When no line is left uncounted, including a report with no rows, a tagged
                // all-counted message takes the list's place; each branch opens its own a0 group
                // with a distinct key.
                if (uncountedItems.isEmpty()) {
                    impl.a0(377830095)
                    val taggedModifier = X0.M_2.A(
                        androidx.compose.foundation.layout.a_2.j(modifier, horizontalPadding, verticalPadding),
                        "tsd-report-all-counted"
                    )
                    a6_2.b(
                        stringTable.allCountedMessage, taggedModifier, 0L, 0L, null, null, null, 0L, null, null, 0L,
                        0, false, 0, 0, null, null, impl, 48, 0, 131068
                    )
                    impl.u(false)
                } else {
                    impl.a0(377833416)
                    UncountedListKt.UncountedList(uncountedItems, "tsd-report-uncounted-list", impl, 56)
                    impl.u(false)
                }
            }
        }
    }
}
