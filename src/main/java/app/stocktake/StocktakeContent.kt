/*
 * Draws the stocktake screen as one three-argument lambda: a scrolling column that lists the open
 * stocktakes, each with its creation time, count, status and a button, followed by a form for
 * starting a new stocktake. The form's state lives in the W_2 holders and selectedIds passed to
 * the constructor. Scope chips, the product query field, option rows, checkboxes and rule choices
 * write to that state through small action objects. Each run of invoke reads the state back to
 * choose the option list, the hints and whether the start button is enabled. StartStocktake
 * receives the same holders together with viewModel, so starting acts on exactly what the form
 * shows.
 */
package app.stocktake

import actions.ClickAction
import actions.SelectAction
import androidx.compose.foundation.layout.LayoutWeightElement
import choices.ChoiceAction
import host.ScreenHost
import host.TextsLabel
import i18n.StocktakeStrings
import inputs.ValueSetter
import java.text.DateFormat
import java.util.Date
import java.util.Locale
import labels.TextLabel
import lists.ToggleAction
import app.dispatch2.A6_2
import app.dispatch2.C6_2
import app.dispatch2.L3_2
import app.dispatch2.S1_2
import app.dispatch2.a6_2
import outlined.endNodeGroups
import outlined.startNodeContent
import outlined.updateCompositeKeyHash
import records.Stocktake
import status.StocktakeStatus
import texts.StockTexts
import theme.errorColor
import ui.Gap
import ui.HelpHint
import ui.LoadingButton
import ui.option
import ui.rememberScreenScroll
import ui.screenScroll
import q0.*
import app.dispatch2.*

/**
 * Content of the stocktake screen: the open stocktakes that can be resumed, followed by
 * the form for starting a new one (scope, selection, recount rule and start button).
 */
class StocktakeContent(
    val s: StocktakeStrings,
    openStocktakes: ArrayList<Stocktake>,
    val host: ScreenHost,
    val catalog: StocktakeCatalog,
    val cells: List<String>,
    val selectedIds: A0.w_2<String>,
    val hasOpenStocktakes: Boolean,
    val warenTxt: StockTexts,
    val cellsEnabled: Boolean,
    val selectedScope: q0.W_2<String>,
    val productQuery: q0.W_2<String>,
    val recountRule: q0.W_2<String>,
    val errorMessage: q0.W_2<String?>,
    val starting: q0.W_2<Boolean>,
    scope: ab.c_2,
    val viewModel: StocktakeViewModel
) : kotlin.jvm.internal.Lambda<Any?>(3), (Any?, Any?, Any?) -> Any? {

    // Rows are drawn in this list's order. When it is empty, s.noOpenStocktakes is shown in place
    // of rows.
    val openStocktakes: List<Stocktake> = openStocktakes
    val scope: Va.C_2 = scope

    override fun invoke(padArg: Any?, composerArg: Any?, changedArg: Any?): Any? {
        val pad = padArg as a0.Z_2
        val composer = composerArg as q0.p_2
        val changed = (changedArg as Number).toInt()
        // When the low bits of changed (mask 0xe) are zero, pad is tested with composer.h and 4 or
        // 2 is merged in. For example, changed 0 gives dirty 4 if the check is true and 2 if not.
        val dirty = if ((changed and 0xe) == 0) changed or (if (composer.h(pad)) 4 else 2) else changed
        // The body is skipped only when the masked dirty bits equal exactly 18 and composer.H() is
        // also true. A changed of 0 produces a dirty of 2 or 4, which never masks to 18, so in
        // that case the body always runs.
        if ((dirty and 0x5b) != 18 || !composer.H()) {
            val base = C0.l_2.A
            // The column's modifier starts from base, takes pad, is wrapped in screenScroll with
            // the state from rememberScreenScroll, and then receives 16f.
            val contentModifier = androidx.compose.foundation.layout.a_2.i(
                screenScroll(
                    androidx.compose.foundation.layout.a_2.h(base, pad).j(androidx.compose.foundation.layout.c_2.c),
                    rememberScreenScroll(composer)
                ),
                16f
            )
            composer.a0(-483455358)
            val verticalArrangement = a0.k.c
            val start = C0.b_2.l0
            val columnPolicy = a0.u_2.a(verticalArrangement, start, composer)
            composer.a0(-1323940314)
            val columnKeyHash = composer.P
            val columnLocals = composer.q()
            val columnConstructor = W0.j_2.b
            val columnContent = U0.b0_2.i(contentModifier)
            val applier = composer.a
            // If the applier is not a q0.d_2, drawing stops with a NullPointerException. The same
            // check is repeated before each node below.
            if (applier !is q0.d_2) {
                q0.q_2.J()
                throw NullPointerException()
            }
            composer.d0()
            // The column's constructor is passed only when composer.O is true; the other branch
            // calls p0 without it. The row, info, flow and option nodes below follow the same
            // pattern.
            if (composer.O) {
                composer.p(columnConstructor)
            } else {
                composer.p0()
            }
            q0.q_2.X(W0.j_2.f, columnPolicy, composer)
            q0.q_2.X(W0.j_2.e, columnLocals, composer)
            val setColumnKeyHash = W0.j_2.g
            // The key hash is rewritten only when composer.O is set or the value read back differs
            // from columnKeyHash, so an unchanged node keeps its hash.
            if (composer.O || composer.Q() != columnKeyHash) {
                updateCompositeKeyHash(columnKeyHash, composer, columnKeyHash, setColumnKeyHash)
            }
            startNodeContent(0, columnContent, q0.x0_2(composer), composer, 2058660585)
            val openTitleStyle = (composer.n(C6_2.a) as A6_2).h
            a6_2.b(s.openTitle, null, 0L, 0L, null, j1.k.L, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                openTitleStyle, composer, 196608, 0, 65502)
            composer.a0(16826353)
            // The empty message and the rows are mutually exclusive because the loop below has
            // nothing to iterate when the list is empty. Its colour comes from the K0_2 value's q
            // field with factor 0.6f, the same derivation used for the resume hint.
            if (openStocktakes.isEmpty()) {
                val emptyModifier = androidx.compose.foundation.layout.a_2.k(base, 0f, 8f, 1)
                val emptyColor = I0.q_2.b(0.6f, (composer.n(app.dispatch2.N0_2.a) as app.dispatch2.K0_2).q)
                a6_2.b(s.noOpenStocktakes, emptyModifier, emptyColor, 0L, null, null, null, 0L, null, null, 0L, 0,
                    false, 0, 0, null, null, composer, 48, 0, 131064)
            }
            composer.u(false)
            composer.a0(16831825)
            val centerVertically = C0.b_2.j0
            // Each row gets a tag built from the stocktake id, so a stocktake with id 42 is tagged
            // "tsd-stocktake-open-42". Tags are distinct only if the ids are.
            for (stocktake in openStocktakes) {
                val rowModifier = X0.M_2.A(
                    androidx.compose.foundation.layout.a_2.k(
                        androidx.compose.foundation.layout.c_2.d(base, 1f), 0f, 6f, 1
                    ),
                    "tsd-stocktake-open-" + stocktake.id
                )
                composer.a0(693286680)
                // The row uses centerVertically, so the info column and the button share one
                // vertical centre line.
                val rowPolicy = a0.g0_2.a(a0.k.a, centerVertically, composer)
                composer.a0(-1323940314)
                val rowKeyHash = composer.P
                val rowLocals = composer.q()
                val rowConstructor = W0.j_2.b
                val rowContent = U0.b0_2.i(rowModifier)
                if (applier !is q0.d_2) {
                    q0.q_2.J()
                    throw NullPointerException()
                }
                composer.d0()
                if (composer.O) {
                    composer.p(rowConstructor)
                } else {
                    composer.p0()
                }
                val setMeasurePolicy = W0.j_2.f
                q0.q_2.X(setMeasurePolicy, rowPolicy, composer)
                val setLocals = W0.j_2.e
                q0.q_2.X(setLocals, rowLocals, composer)
                val setRowKeyHash = W0.j_2.g
                if (composer.O || composer.Q() != rowKeyHash) {
                    updateCompositeKeyHash(rowKeyHash, composer, rowKeyHash, setRowKeyHash)
                }
                startNodeContent(0, rowContent, q0.x0_2(composer), composer, 2058660585)
                // The literal 1.0f always passes this check. The weight element with fill set to
                // true lets the info column take the row's remaining width, which pushes the
                // button to the end of the row.
                require(1.0f > 0.0) { "invalid weight 1.0; must be greater than zero" }
                val weight = a4.y_2.d(1.0f, Float.MAX_VALUE)
                val weightElement = LayoutWeightElement(weight, true)
                composer.a0(-483455358)
                val infoPolicy = a0.u_2.a(a0.k.c, start, composer)
                composer.a0(-1323940314)
                val infoKeyHash = composer.P
                val infoLocals = composer.q()
                val infoContent = U0.b0_2.i(weightElement)
                if (applier !is q0.d_2) {
                    q0.q_2.J()
                    throw NullPointerException()
                }
                composer.d0()
                if (composer.O) {
                    // rowConstructor is read from the same W0.j_2.b as every other node
                    // constructor here, so reusing it for the info column builds the same kind of
                    // node.
                    composer.p(rowConstructor)
                } else {
                    composer.p0()
                }
                q0.q_2.X(setMeasurePolicy, infoPolicy, composer)
                q0.q_2.X(setLocals, infoLocals, composer)
                if (composer.O || composer.Q() != infoKeyHash) {
                    updateCompositeKeyHash(infoKeyHash, composer, infoKeyHash, setRowKeyHash)
                }
                startNodeContent(0, infoContent, q0.x0_2(composer), composer, 2058660585)
                // A new short date-and-time formatter is taken per row for the default locale.
                // createdAt is treated as milliseconds since the epoch, so the shown text follows
                // the device's locale and time zone.
                val dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT)
                val created = dateFormat.format(Date(stocktake.createdAt))
                a6_2.b(created, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                    composer, 0, 0, 131070)
                val countTemplate = warenTxt.itemsCount
                // A missing count is shown as 0, and the template is filled with n bound to that
                // value.
                val counted = stocktake.counted ?: 0
                val countText = StockTexts.format(countTemplate, Pair("n", counted))
                // Whenever fromValue yields null, the row's status is shown as OPEN rather than
                // left blank.
                val status = StocktakeStatus.fromValue(stocktake.status) ?: StocktakeStatus.OPEN
                // The count and the status label are joined with a spaced middle dot into a single
                // line of text.
                a6_2.b(countText + " \u00b7 " + warenTxt.statusLabel(status), null, 0L, 0L, null, null, null, 0L,
                    null, null, 0L, 0, false, 0, 0, null, (composer.n(C6_2.a) as A6_2).l, composer, 0, 0, 65534)
                composer.u(false)
                composer.u(true)
                composer.u(false)
                composer.u(false)
                // Each row's button gets its own ClickAction carrying that row's stocktake, so a
                // press acts on the record shown in that row.
                S1_2.l(ClickAction(host, 25, stocktake), null, false, null, null, null, null, null, null,
                    y0.f_2.b(composer, -1653468091, StocktakeLabel(s, 11)), composer, 805306368, 510)
                // Closes the row that was opened for this stocktake before the next iteration
                // opens another one.
                endNodeGroups(composer, false, true, false, false)
            }
            composer.u(false)
            val hintStyle = (composer.n(C6_2.a) as A6_2).l
            val hintColor = I0.q_2.b(0.6f, (composer.n(app.dispatch2.N0_2.a) as app.dispatch2.K0_2).q)
            a6_2.b(s.resumeHint, null, hintColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                hintStyle, composer, 0, 0, 65530)
            val sectionGap = 12f
            // sectionGap (12f) separates the open list from the new-stocktake form, and the same
            // value is reused later above the rule section.
            S1_2.f(androidx.compose.foundation.layout.a_2.k(base, 0f, sectionGap, 1), 0f, 0L, composer, 6, 6)
            // The help hint is looked up under the fixed key "stocktake.start".
            HelpHint(host, "stocktake.start", null, composer, 56, 4)
            val newTitleStyle = (composer.n(C6_2.a) as A6_2).h
            a6_2.b(s.newStocktakeTitle, null, 0L, 0L, null, j1.k.L, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                newTitleStyle, composer, 196608, 0, 65502)
            val smallGap = 8f
            Gap(androidx.compose.foundation.layout.c_2.f(base, smallGap), composer)
            val scopeLabelStyle = (composer.n(C6_2.a) as A6_2).m
            a6_2.b(s.scopeLabel, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                scopeLabelStyle, composer, 0, 0, 65534)
            val chipSpacing = a0.k.g(smallGap)
            composer.a0(1098475987)
            val flowPolicy = a0.G_2.c(chipSpacing, a0.k.c, composer)
            composer.a0(-1323940314)
            val flowKeyHash = composer.P
            val flowLocals = composer.q()
            val flowConstructor = W0.j_2.b
            val flowContent = U0.b0_2.i(base)
            if (applier !is q0.d_2) {
                q0.q_2.J()
                throw NullPointerException()
            }
            composer.d0()
            if (composer.O) {
                composer.p(flowConstructor)
            } else {
                composer.p0()
            }
            q0.q_2.X(W0.j_2.f, flowPolicy, composer)
            q0.q_2.X(W0.j_2.e, flowLocals, composer)
            val setFlowKeyHash = W0.j_2.g
            if (composer.O || composer.Q() != flowKeyHash) {
                updateCompositeKeyHash(flowKeyHash, composer, flowKeyHash, setFlowKeyHash)
            }
            startNodeContent(0, flowContent, q0.x0_2(composer), composer, 2058660585)
            a0.J.a
            // Chips appear in this order: full, categories, suppliers, cells and products. The
            // cells chip exists only when cellsEnabled is true, so without it there are four
            // chips.
            val scopeOptions = buildList {
                add(Pair("full", s.scopeFull))
                add(Pair("categories", s.scopeCategories))
                add(Pair("suppliers", s.scopeSuppliers))
                if (cellsEnabled) {
                    add(Pair("cells", s.scopeCells))
                }
                add(Pair("products", s.scopeProducts))
            }
            composer.a0(-1032855505)
            val empty = q0.l_2.a
            for (scopeOption in scopeOptions) {
                val code = scopeOption.first
                val label = scopeOption.second
                val selected = selectedScope.value == code
                composer.a0(1905464492)
                val codeChanged = composer.h(code)
                // The SelectAction is rebuilt only when code changes or nothing is stored yet;
                // otherwise the object read back is reused. Its key is code alone, even though the
                // action also captures selectedIds and selectedScope.
                var onSelect = composer.Q()
                if (codeChanged || onSelect === empty) {
                    onSelect = SelectAction(code, selectedIds, selectedScope, 14, false)
                    composer.m0(onSelect)
                }
                val selectAction = onSelect as () -> Unit
                composer.u(false)
                // A chip is shown as selected when selectedScope.value equals its code. Its tag is
                // built from "tsd-stocktake-scope-" and the code.
                app.dispatch2.D0_2.c(selected, selectAction, y0.f_2.b(composer, 844762458, TextLabel(label, 18)),
                    h0.j_2.d("tsd-stocktake-scope-", code, base), false, null, null, null, null, null, null, null,
                    composer, 384, 0, 4080)
            }
            endNodeGroups(composer, false, false, true, false)
            composer.u(false)
            val scopeValue = selectedScope.value
            composer.a0(16898098)
            // The choices offered depend only on the current scope. "full" and any unknown code
            // fall to the else branch, which offers nothing, and that is also why the start rule
            // below lets "full" start without a selection.
            val options: List<Pair<String, String>> = when (scopeValue) {
                "products" -> {
                    // The query is trimmed and lowercased with Locale.ROOT, so " Ab " becomes
                    // "ab". That has length 2 and is long enough to search.
                    val query = productQuery.value.trim().lowercase(Locale.ROOT)
                    // Products that are already chosen come first, in selectedIds order. Ids
                    // missing from productsById are dropped from the list but stay in selectedIds.
                    val chosen = selectedIds.mapNotNull { catalog.productsById[it] }
                    // Search needs at least two characters and is limited to 30 matches.
                    val matches = if (query.length < 2) {
                        emptyList()
                    } else {
                        val candidates = catalog.productsById.values.asSequence()
                        composer.a0(16921603)
                        val queryChanged = composer.h(query)
                        var matcher = composer.Q()
                        // The ProductSelection matcher is rebuilt only when the normalized query
                        // changes, not when selectedIds changes.
                        if (queryChanged || matcher === empty) {
                            matcher = ProductSelection(query, selectedIds)
                            composer.m0(matcher)
                        }
                        val predicate = matcher as (CatalogProduct) -> Boolean
                        composer.u(false)
                        // The sequence is filtered lazily and cut after the first 30 hits, so not
                        // every catalog product has to be tested.
                        candidates.filter(predicate).take(30).toList()
                    }
                    (chosen + matches).map { Pair(it.id, it.name) }
                }
                "suppliers" -> catalog.productsById.values
                    .mapNotNull { it.supplier }
                    .toSet()
                    .map { id -> Pair(id, catalog.supplierNames[id] ?: id) }
                    .sortedWith(NameComparator(3))
                "cells" -> cells.map { Pair(it, it) }
                "categories" -> catalog.productsById.values
                    .mapNotNull { it.category }
                    .toSet()
                    .sortedWith(NameComparator(2))
                    .map { Pair(it, s.categoryName(it)) }
                else -> emptyList()
            }
            composer.u(false)
            composer.a0(16928792)
            // The query field appears only for the products scope. The query is kept in
            // productQuery, so it survives switching away from that scope and back.
            if (selectedScope.value == "products") {
                val query = productQuery.value
                val fieldModifier = androidx.compose.ui.focus.a_2.b(
                    androidx.compose.foundation.layout.c_2.d(base, 1f),
                    FocusHandler(host, 1)
                )
                composer.a0(16932410)
                // This setter has no key, so it is built once and then reused for as long as
                // something is stored.
                var onQueryChange = composer.Q()
                if (onQueryChange === empty) {
                    onQueryChange = ValueSetter(productQuery, 28)
                    composer.m0(onQueryChange)
                }
                val queryChangeAction = onQueryChange as (String) -> Unit
                composer.u(false)
                L3_2.a(query, queryChangeAction, fieldModifier, false, false, null,
                    y0.f_2.b(composer, 387459033, TextsLabel(warenTxt, 14)), null, null, null, null, null, null, false,
                    null, null, null, true, 0, 0, null, null, null, composer, 1572912, 12582912, 0, 8257464)
            }
            composer.u(false)
            composer.a0(16940156)
            // The option rows are keyed per id for their actions. checked is read from selectedIds
            // each time, so the row reflects the shared selection rather than any state of its
            // own.
            for ((id, label) in options) {
                val rowBase = androidx.compose.foundation.layout.c_2.d(base, 1f)
                composer.a0(-1032801018)
                val idChanged = composer.h(id)
                var onToggle = composer.Q()
                // ToggleAction is rebuilt only when the id changes. It is attached to the
                // full-width row modifier, so a press on the row's own modifier reaches it,
                // separately from the checkbox's callback.
                if (idChanged || onToggle === empty) {
                    onToggle = ToggleAction(selectedIds, id, 1)
                    composer.m0(onToggle)
                }
                val toggleAction = onToggle as () -> Unit
                composer.u(false)
                val optionModifier = androidx.compose.foundation.layout.a_2.k(
                    androidx.compose.foundation.a_2.d(rowBase, false, toggleAction, 7), 0f, 2f, 1
                )
                composer.a0(693286680)
                val optionPolicy = a0.g0_2.a(a0.k.a, centerVertically, composer)
                composer.a0(-1323940314)
                val optionKeyHash = composer.P
                val optionLocals = composer.q()
                val optionConstructor = W0.j_2.b
                val optionContent = U0.b0_2.i(optionModifier)
                if (applier !is q0.d_2) {
                    q0.q_2.J()
                    throw NullPointerException()
                }
                composer.d0()
                if (composer.O) {
                    composer.p(optionConstructor)
                } else {
                    composer.p0()
                }
                q0.q_2.X(W0.j_2.f, optionPolicy, composer)
                q0.q_2.X(W0.j_2.e, optionLocals, composer)
                val setOptionKeyHash = W0.j_2.g
                if (composer.O || composer.Q() != optionKeyHash) {
                    updateCompositeKeyHash(optionKeyHash, composer, optionKeyHash, setOptionKeyHash)
                }
                startNodeContent(0, optionContent, q0.x0_2(composer), composer, 2058660585)
                val checked = selectedIds.contains(id)
                composer.a0(1905522779)
                val checkIdChanged = composer.h(id)
                var onCheck = composer.Q()
                if (checkIdChanged || onCheck === empty) {
                    // The checkbox calls ProductSelection built from selectedIds and this id,
                    // which is a different constructor from the search matcher above.
                    onCheck = ProductSelection(selectedIds, id)
                    composer.m0(onCheck)
                }
                val checkAction = onCheck as (Boolean) -> Unit
                composer.u(false)
                n0.o0_2.a(checked, checkAction, null, false, null, null, composer, 0, 60)
                a6_2.b(label, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                    composer, 0, 0, 131070)
                composer.u(false)
                composer.u(true)
                composer.x()
                composer.x()
            }
            composer.x()
            Gap(androidx.compose.foundation.layout.c_2.f(base, sectionGap), composer)
            val ruleLabelStyle = (composer.n(C6_2.a) as A6_2).m
            a6_2.b(s.ruleLabel, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                ruleLabelStyle, composer, 0, 0, 65534)
            composer.a0(-483455358)
            val rulePolicy = a0.u_2.a(a0.k.c, start, composer)
            composer.a0(-1323940314)
            // The rule column uses the same node steps as the nodes above, but reads its key hash,
            // locals, constructor and setters through other accessors.
            val ruleKeyHash = q0.q_2.H(composer)
            val ruleLocals = composer.D()
            val ruleConstructor = W0.j_2.a()
            val ruleContent = U0.b0_2.i(base)
            if (composer.C() !is q0.d_2) {
                q0.q_2.J()
                throw NullPointerException()
            }
            composer.d0()
            if (composer.G()) {
                composer.p(ruleConstructor)
            } else {
                composer.p0()
            }
            q0.q_2.X(W0.j_2.c(), rulePolicy, composer)
            q0.q_2.X(W0.j_2.d(), ruleLocals, composer)
            val setRuleKeyHash = W0.j_2.b()
            if (composer.G() || composer.Q() != ruleKeyHash) {
                updateCompositeKeyHash(ruleKeyHash, composer, ruleKeyHash, setRuleKeyHash)
            }
            startNodeContent(0, ruleContent, q0.x0_2.a(composer), composer, 2058660585)
            composer.a0(-1032782124)
            // Exactly two recount rules are offered, and the one whose code equals
            // recountRule.value is shown as selected.
            for ((code, label) in listOf(
                option("sum-zones", s.ruleSumZones),
                option("last-recount", s.ruleLastRecount)
            )) {
                val selected = recountRule.value == code
                composer.a0(1905537719)
                // The ChoiceAction is rebuilt when either recountRule or code changes, and then
                // writes the code into recountRule.
                val keysChanged = composer.h(recountRule) or composer.h(code)
                var onPick = composer.Q()
                if (keysChanged || onPick === empty) {
                    onPick = ChoiceAction(code, recountRule, 5)
                    composer.m0(onPick)
                }
                val pickAction = onPick as () -> Unit
                composer.x()
                app.dispatch2.D0_2.c(selected, pickAction, y0.f_2.b(composer, -929696727, TextLabel(label, 19)),
                    h0.j_2.d("tsd-stocktake-rule-", code, base), false, null, null, null, null, null, null, null,
                    composer, 384, 0, 4080)
            }
            composer.x()
            composer.x()
            composer.w()
            composer.x()
            composer.x()
            // The hint under the form depends only on whether open stocktakes exist, not on the
            // current selection.
            val startHint = if (hasOpenStocktakes) s.startHintWithOpen else s.startHint
            val startHintModifier = androidx.compose.foundation.layout.a_2.k(base, 0f, smallGap, 1)
            a6_2.b(startHint, startHintModifier, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                (composer.n(C6_2.a) as A6_2).b(), composer, 48, 0, 65532)
            val error = errorMessage.value
            composer.a0(16972889)
            // The error line appears only while errorMessage holds a non-null value.
            if (error != null) {
                a6_2.b(error, null, errorColor(), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                    composer, 0, 0, 131066)
            }
            composer.x()
            val startLabel = s.startButton
            val isStarting = starting.value
            // A partial stocktake can only start once something is selected.
            val canStart = selectedScope.value == "full" || !selectedIds.isEmpty()
            val startModifier = X0.M_2.A(androidx.compose.foundation.layout.c_2.e(base), "tsd-stocktake-start")
            // StartStocktake is created anew on each run and is given the same holders the form
            // writes to, so it sees the current scope, selection and rule. It also receives
            // starting and errorMessage.
            LoadingButton(
                isStarting,
                canStart,
                StartStocktake(
                    scope as ab.c_2, starting, viewModel, selectedIds, hasOpenStocktakes, selectedScope,
                    recountRule, errorMessage
                ),
                startLabel,
                startModifier,
                composer,
                24576
            )
            composer.a0(16997249)
            // This condition is the exact negation of canStart, so the message is shown precisely
            // when the start button is not enabled.
            if (selectedScope.value != "full" && selectedIds.isEmpty()) {
                a6_2.b(s.selectAtLeastOne, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    (composer.n(C6_2.a) as A6_2).b(), composer, 0, 0, 65534)
            }
            composer.x()
            composer.x()
            composer.w()
            composer.x()
            composer.x()
        } else {
            // This runs only on the skip path chosen by the dirty check above, and nothing is
            // drawn on it.
            composer.V()
        }
        return Unit
    }
}
