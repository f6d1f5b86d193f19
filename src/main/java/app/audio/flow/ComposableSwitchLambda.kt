/*
 * Holds up to three untyped arguments plus one integer, and each time it runs it picks one
 * composable call by its kind tag and casts the stored arguments back to that call's parameter
 * types. The secondary constructors either fix the kind or put the arguments into the slots that
 * the matching branch reads, so the order of first, second and third matches the casts. If a kind
 * is paired with arguments of the wrong types, the cast fails with a ClassCastException when the
 * code is composed, not when the object is built. The number is read only by branches 18 and 24.
 */
package app.audio.flow

import A8.H_2
import J9.c_2
import W0.j0_2
import X0.b0_2
import X0.k0
import android.content.Context
import android.view.View
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.layout.SubcomposeLayoutState
import androidx.compose.ui.layout.SubcomposeMeasureScope
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.q_2
import app.cards.RecordCard
import app.catalog.CatalogFilter
import app.catalog.CatalogState
import app.catalog.CatalogView
import app.components.DetailsRow
import app.components.InputPanel
import app.components.ProductField
import app.components.ProductOption
import app.components.TaskRow
import app.components.TaskSteps
import app.components.TransferCard
import app.components.TransferItemRow
import app.components.TransferLineRow
import app.details.Details
import app.editor.EditorState
import app.editor.EntryEditor
import app.entries.Entry
import app.feedback.Feedback
import app.handlers.CatalogHandler
import app.input.InputState
import app.items.Item
import app.options.Variant
import app.orders.Order
import app.orders.OrderHandler
import app.orderview.OrderPanel
import app.products.Product
import app.prompts.Prompt
import app.records.Record
import app.records.RecordState
import app.screens.VoiceSessionLabel
import app.sections.ItemAction
import app.sections.ItemButton
import app.sections.ItemHeader
import app.sections.OptionList
import app.stocktake.StateSetter
import app.steps.Step
import app.stocktake.CountTabLabel
import app.stocktake.StocktakeSummary
import app.stocktake.StocktakeTab
import app.stocktake.SummaryTabLabel
import app.stocktake.TabLabel
import app.stocktake.TabSelector
import app.summary.OrderSummary
import app.tasks.Task
import app.texts.Texts
import app.transfer.Location
import app.transfer.Transfer
import app.transfer.TransferItem
import app.transfer.TransferLine
import app.transfer.TransferStrings
import app.voice.VoiceSession
import app.ui.orders.N_2
import app.ui.orders.u_2
import app.lambda.O_2
import j0.J
import j0.i_2
import j0.j_2
import app.dispatch2.S1_2
import z0.f_2
import app.core.K6_2

/**
 * The primary constructor is private, so callers must go through one of the secondary
 * constructors, which each decide which argument goes into which slot.
 */
class ComposableSwitchLambda private constructor(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val number: Int,
) : @Composable () -> Unit {

    /**
     * Puts selection in first, content in second and modifier in third, so branch 8 can call
     * O_2.e(modifier, selection, content) in that order.
     */
    constructor(modifier: Modifier, selection: J, content: ComposableLambda, number: Int) :
        this(8, selection, content, modifier, number)

    /**
     * The caller gives the kind, the block goes in second and the modifier in third; this matches
     * branches such as 1, where second is the measure policy and third is the Modifier.
     */
    constructor(first: Any?, modifier: Modifier, block: Function<*>, number: Int, kind: Int) :
        this(kind, first, block, modifier, number)

    /**
     * Stores the arguments in the order given, so the caller must already know which slot each
     * branch reads.
     */
    constructor(first: Any?, second: Any?, third: Any?, number: Int, kind: Int) :
        this(kind, first, second, third, number)

    /**
     * Swaps the order: details go in first and text in second, which branch 7 passes back to
     * DetailsRow as (text, details, modifier).
     */
    constructor(text: String, details: Details, modifier: Modifier, number: Int) :
        this(7, details, text, modifier, number)

    /**
     * The count goes into number, which branch 18 uses as {n}. For example, a template "Moved {n}
     * from {from} to {to}" with count 3, from "A" and a location named "B" gives "Moved 3 from A
     * to B".
     */
    constructor(strings: TransferStrings, count: Int, from: String, destination: Location) :
        this(18, strings, from, destination, count)

    /**
     * Casts from Any? to function types are unchecked because generic types are erased, so a
     * lambda with the wrong parameter types is not caught at the cast but only when it is called.
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    override fun invoke() {
        // Any kind outside 0 to 28, including a negative one, falls through to the InputPanel
        // branch at the end.
        when (kind) {
            0 -> VoiceSessionLabel(
                first as VoiceSession,
                second as String,
                third as Modifier
            )

            // The stored slot order differs from the call order: the measure policy is kept in
            // second but passed last.
            1 -> SubcomposeLayout(
                first as SubcomposeLayoutState,
                third as Modifier,
                second as (SubcomposeMeasureScope.(Constraints) -> MeasureResult)
            )

            2 -> k0.a(
                first as j0_2,
                second as b0_2,
                third as (@Composable () -> Unit)
            )

            3 -> EntryEditor(
                first as Entry,
                second as EditorState,
                third as (Any?) -> Unit
            )

            4 -> K6_2.a(
                first as c_2,
                second as u_2,
                third as SubcomposeLayoutState
            )

            5 -> (first as N_2).e(
                second,
                third as (@Composable () -> Unit)
            )

            // Here all three slots are passed in slot order, as they are in most of the branches
            // below.
            6 -> CatalogView(
                first as CatalogState,
                second as CatalogFilter,
                third as CatalogHandler
            )

            7 -> DetailsRow(
                second as String,
                first as Details,
                third as Modifier
            )

            8 -> O_2.e(
                third as Modifier,
                first as J,
                second as (@Composable () -> Unit)
            )

            9 -> H_2.a(
                first as j_2,
                second as i_2,
                third as (@Composable () -> Unit)
            )

            10 -> S1_2.k(first as q_2, second as (Any?) -> Unit, third as () -> Unit)
            11 -> ItemHeader(first as Item, second as String, third as String)
            12 -> OptionList(first as ArrayList<String>, second as String, third as (Any?) -> Unit)
            13 -> ItemButton(first as Item, second as String, third as () -> Unit)
            14 -> RecordCard(first as Record, second as RecordState, third as Item)
            15 -> TransferCard(first as TransferStrings, second as Transfer, third as () -> Unit)
            16 -> TransferItemRow(first as TransferStrings, second as TransferItem, third as () -> Unit)
            17 -> TransferLineRow(first as TransferStrings, second as TransferLine, third as Transfer)
            18 -> {
                val to = (third as Location).name
                val strings = first as TransferStrings
                val from = second as String
                // Each replace swaps every copy of its placeholder, and they run in the order {n},
                // {from}, {to}; a template with none of these placeholders is shown unchanged.
                Text(
                    text = strings.summaryTemplate
                        .replace("{n}", number.toString())
                        .replace("{from}", from)
                        .replace("{to}", to),
                    style = MaterialTheme.typography.h
                )
            }

            19 -> OrderPanel(
                first as Order,
                second as OrderSummary,
                third as OrderHandler
            )

            // AndroidView calls the factory once to create the view, and calls update after that
            // and again on recomposition when state it reads changes.
            20 -> AndroidView(
                factory = first as (Context) -> View,
                modifier = third as Modifier,
                update = second as (View) -> Unit
            )

            21 -> TaskRow(
                first as Task,
                second as String,
                third as () -> Unit
            )

            22 -> TaskSteps(
                first as Task,
                second as Step,
                third as ItemAction
            )

            23 -> Dialog(
                onDismissRequest = first as () -> Unit,
                properties = second as DialogProperties,
                content = third as (@Composable () -> Unit)
            )

            // Draws four tabs that share one MutableState; each tab is shown as selected when the
            // state holds its own StocktakeTab value.
            24 -> {
                val selectedTab = first as MutableState<StocktakeTab>
                val texts = second as Texts
                val summary = third as StocktakeSummary
                Tab(
                    selected = selectedTab.value == StocktakeTab.COUNT,
                    onClick = remember { StateSetter(selectedTab, 28) },
                    modifier = Modifier.testTag("tsd-stocktake-tab-count"),
                    text = TabLabel(texts, 6)
                )
                Tab(
                    selected = selectedTab.value == StocktakeTab.REMAINING,
                    onClick = remember { StateSetter(selectedTab, 29) },
                    modifier = Modifier.testTag("tsd-stocktake-tab-remaining"),
                    text = SummaryTabLabel(texts, summary, 0)
                )
                Tab(
                    selected = selectedTab.value == StocktakeTab.DIFF,
                    onClick = remember { TabSelector(selectedTab, 0) },
                    modifier = Modifier.testTag("tsd-stocktake-tab-diff"),
                    text = CountTabLabel(texts, number, 1)
                )
                Tab(
                    selected = selectedTab.value == StocktakeTab.RECOUNT,
                    onClick = remember { TabSelector(selectedTab, 1) },
                    modifier = Modifier.testTag("tsd-stocktake-tab-recount"),
                    text = SummaryTabLabel(texts, summary, 1)
                )
            }

            // Calls a stored two-argument composable with the second and third slots as its
            // arguments.
            25 -> (first as (@Composable (Any?, Any?) -> Unit))(
                second,
                third
            )

            26 -> ProductField(
                first as Product,
                second as String,
                third as (Any?) -> Unit
            )

            27 -> ProductOption(
                first as Product,
                second as Variant,
                third as (Any?) -> Unit
            )

            28 -> (first as f_2).e(
                second,
                third as (@Composable () -> Unit)
            )

            else -> InputPanel(
                first as InputState,
                second as Prompt,
                third as Feedback
            )
        }
    }
}
