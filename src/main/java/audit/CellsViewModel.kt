/*
 * Emits the audit screen's UI as a three-argument function that takes padding, a composer and a
 * change mask. It builds one padded column and fills it in order: optional warning and error
 * banners, a loading section, the input section, a card for the current audit result, the message
 * view, a row of counts, a weighted list, optional buttons for warnings, the items section and a
 * footer. State arrives as q0.W_2 holders, which are read on each call and handed on as holders to
 * the callbacks built for buttons and fields. Every layout node repeats one fixed sequence of
 * composer calls. Every group opened with a0 is closed by u(false) or A8.P_2.A, so any UI added or
 * removed must keep those pairs balanced.
 */
package audit

import W5.l0
import a0.g0_2
import a0.i0_2
import androidx.compose.foundation.layout.LayoutWeightElement
import auditstrings.AuditStrings
import auditui.AuditSections
import components.Banner
import components.FinishButton
import document.AuditItem
import document.AuditStatus
import document.PrintFormat
import errors.AuditFailure
import java.util.ArrayList
import app.dispatch2.A6_2
import app.dispatch2.C6_2
import app.dispatch2.S1_2
import app.dispatch2.a6_2
import app.picking.c1_2
import q0.R0_2
import q0.x0_2
import strings.CommonStrings
import theme.AppColors
import viewmodel.AuditViewModel
import app.core.q5_2
import q0.*
import app.dispatch2.*

class CellsViewModel(
    val auditState: CommonStrings,
    val readOnly: Boolean,
    val product: AuditViewModel,
    val strings: AuditStrings,
    warnings: ArrayList<Any?>,
    val items: List<Any?>,
    val currency: String,
    hidden: q0.W_2<Boolean>,
    reasonState: q0.W_2<AuditFailure?>,
    val loading: q0.W_2<Boolean>,
    val auditResult: q0.W_2<AuditItem?>,
    actions: ab.c_2,
    val navigator: AuditNavigator,
    val draft: q0.W_2<String?>,
    val searchText: q0.W_2<String>,
    val message: q0.W_2<xa.k<Any?, Any?>?>,
    mismatches: Ta.e_2<Any?>,
    differences: ArrayList<Any?>,
    val printer: AuditPrinter,
    val printFormat: PrintFormat,
    val status: AuditStatus,
    val canFinish: q0.W_2<Boolean>
) : kotlin.jvm.internal.Lambda<xa.A_2>(3), Ka.f_2<a0.Z_2, q0.m_2, Int, xa.A_2> {

    // Kept as a read-only List, but invoke casts it back to ArrayList for the warning buttons.
    // That cast holds only because the constructor takes an ArrayList and stores that same object
    // here.
    val warnings: List<Any?> = warnings
    // Its value controls the warning banner, which is shown only while the value is false. The
    // finish callback needs the writable type, so invoke casts it back to q0.W_2; the constructor
    // parameter type guarantees that cast.
    val hidden: R0_2<Boolean> = hidden
    // A non-null value with a non-null reason adds an error banner; null at either level shows
    // none. Like hidden, it is cast back to q0.W_2 for the finish callback.
    val reasonState: R0_2<AuditFailure?> = reasonState
    // Stored as Va.C_2 but cast to ab.c_2 wherever a callback needs it; that cast relies on the
    // constructor parameter type.
    val actions: Va.C_2 = actions
    // Its size fills the count text, and an empty list disables the finish button; the list view
    // casts it back to Ta.e_2.
    val mismatches: List<Any?> = mismatches
    // Its size fills the mismatch text, which is drawn in the success colour when the list is
    // empty and in the error colour otherwise; the list view casts it back to ArrayList.
    val differences: List<Any?> = differences

    // Returns Unit on every path, since all output goes through the composer. The composer must be
    // the q0.p_2 implementation, because the first step casts to it.
    override fun invoke(pad: a0.Z_2, composer: q0.m_2, changed: Int): xa.A_2 {
        val composerImpl = composer as q0.p_2
        var dirty = changed
        // If any of bits 0xe in changed is set, those bits are used as given. Only when all of
        // them are zero does the code ask h(pad), adding 4 if it reports true or 2 if false.
        if ((changed and 0xe) == 0) {
            dirty = changed or (if (composerImpl.h(pad)) 4 else 2)
        }
        // Skip when the padding is unchanged and the composer allows skipping.
        if ((dirty and 0x5b) == 18 && composerImpl.H()) {
            composerImpl.V()
        } else {
            // base is the starting modifier for every child; the outer column adds pad to it and
            // then applies c_2.c.
            val base = C0.l_2.A
            val columnModifier = androidx.compose.foundation.layout.a_2.h(base, pad)
                .j(androidx.compose.foundation.layout.c_2.c)
            // Each a0 key opened here has a matching close further down, and the outer column
            // itself is closed by the final A8.P_2.A call.
            composerImpl.a0(-483455358)
            val columnArrangement = a0.k.c
            val startAlignment = C0.b_2.l0
            val columnPolicy = a0.u_2.a(columnArrangement, startAlignment, composerImpl)
            composerImpl.a0(-1323940314)
            val columnKeyHash = composerImpl.P
            val columnLocals = composerImpl.q()
            val constructor = W0.j_2.b
            val columnContent = U0.b0_2.i(columnModifier)
            val applier = composerImpl.a
            // Checked once and reused for every nested node below; when the applier is not a
            // q0.d_2, q_2.J() is called before each node.
            val validApplier = applier is q0.d_2<*>
            if (!validApplier) {
                q0.q_2.J()
            }
            composerImpl.d0()
            // When O is set the node goes through p(constructor); otherwise p0() is called. The
            // same branch is repeated for the card, the shelf row, the summary row, the buttons
            // row and the footer.
            if (composerImpl.O) {
                composerImpl.p(constructor)
            } else {
                composerImpl.p0()
            }
            val setMeasurePolicy = W0.j_2.f
            q0.q_2.X(setMeasurePolicy, columnPolicy, composerImpl)
            val setLocals = W0.j_2.e
            q0.q_2.X(setLocals, columnLocals, composerImpl)
            val setKeyHash = W0.j_2.g
            // The key hash is written only when O is set or the stored value Q() no longer equals
            // it, so no write happens on a pass where both match.
            if (composerImpl.O || composerImpl.Q() != columnKeyHash) {
                A8.P_2.w(columnKeyHash, composerImpl, columnKeyHash, setKeyHash)
            }
            // Runs the content derived from the modifier under group key 2058660585; the nested
            // nodes use the same key at this step, except the buttons row.
            A8.P_2.x(0, columnContent, x0_2(composerImpl), composerImpl, 2058660585)
            composerImpl.a0(1446018448)
            if (!hidden.value) {
                Banner.show(
                    auditState.bannerText, AppColors.warning,
                    androidx.compose.foundation.layout.a_2.j(base, 16f, 4f), composerImpl, 384, 0
                )
            }
            composerImpl.u(false)
            // The safe call means a null failure and a failure without a reason are treated alike.
            val reason = reasonState.value?.reason
            composerImpl.a0(1446022950)
            if (reason != null) {
                Banner.show(
                    CommonStrings.format(auditState.reasonTemplate, xa.k("reason", reason)), AppColors.error,
                    androidx.compose.foundation.layout.a_2.j(base, 16f, 4f), composerImpl, 384, 0
                )
            }
            composerImpl.u(false)
            composerImpl.a0(1446027530)
            val isLoading = loading.value
            // The loading section needs both a true loading flag and an editable screen, so a
            // read-only screen never shows it, even while loading.
            if (isLoading && !readOnly) {
                AuditSections.loadingSection(product, composerImpl, 8)
            }
            composerImpl.u(false)
            // The input section is always drawn and is enabled only when the screen is not
            // read-only.
            AuditSections.inputSection(product, strings, !readOnly, composerImpl, 8)
            val item = auditResult.value
            composerImpl.a0(1446032218)
            val rowScope = i0_2.a
            val centerVertically = C0.b_2.j0
            val empty = q0.l_2.a
            // The result card exists only while auditResult holds an item. It is its own tagged,
            // full-width column padded by 16 and 4, and the closes for it come at the end of this
            // branch.
            if (item != null) {
                val fullWidth = androidx.compose.foundation.layout.c_2.d(base, 1.0f)
                val vertical = 4f
                val cardModifier = X0.M_2.A(
                    androidx.compose.foundation.layout.a_2.j(fullWidth, 16f, vertical), "tsd-audit-card"
                )
                composerImpl.a0(-483455358)
                val cardPolicy = a0.u_2.a(columnArrangement, startAlignment, composerImpl)
                composerImpl.a0(-1323940314)
                val cardKeyHash = composerImpl.P
                val cardLocals = composerImpl.q()
                val cardContent = U0.b0_2.i(cardModifier)
                if (!validApplier) {
                    q0.q_2.J()
                }
                composerImpl.d0()
                if (composerImpl.O) {
                    composerImpl.p(constructor)
                } else {
                    composerImpl.p0()
                }
                q0.q_2.X(setMeasurePolicy, cardPolicy, composerImpl)
                q0.q_2.X(setLocals, cardLocals, composerImpl)
                if (composerImpl.O || composerImpl.Q() != cardKeyHash) {
                    A8.P_2.w(cardKeyHash, composerImpl, cardKeyHash, setKeyHash)
                }
                A8.P_2.x(0, cardContent, x0_2(composerImpl), composerImpl, 2058660585)
                // The title style is read from the local C6_2.a as A6_2, and the item name is
                // drawn in semi-bold with it.
                val titleStyle = (composerImpl.n(C6_2.a) as A6_2).h
                val semiBold = j1.k.L
                a6_2.b(
                    item.name, null, 0L, 0L, null, semiBold, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    titleStyle, composerImpl, 196608, 0, 65502
                )
                val price = item.price
                val priceText: String
                // With a price, formatPrice gets the currency and the price as a Double, and its
                // result fills priceTemplate under the key price. Without a price, noPriceText is
                // shown instead.
                if (price != null) {
                    val formattedPrice = AuditSections.formatPrice(currency, price.toDouble())
                    priceText = AuditStrings.format(strings.priceTemplate, xa.k("price", formattedPrice))
                } else {
                    priceText = strings.noPriceText
                }
                a6_2.b(
                    priceText, X0.M_2.A(base, "tsd-audit-system"), 0L, 0L, null, null, null, 0L, null, null, 0L, 0,
                    false, 0, 0, null, null, composerImpl, 48, 0, 131068
                )
                // The button tagged tsd-audit-ok is enabled only when the item has a price.
                val hasPrice = price != null
                val okModifier = X0.M_2.A(
                    androidx.compose.foundation.layout.a_2.k(
                        androidx.compose.foundation.layout.c_2.d(base, 1.0f), 0.0f, vertical, 1
                    ), "tsd-audit-ok"
                )
                // The click handler receives the holders themselves, not the values read during
                // this call.
                val actionScope = actions as ab.c_2
                S1_2.a(
                    W5.z_2(item, actionScope, auditResult, product, navigator, draft, searchText, message),
                    okModifier, hasPrice, null, null, null, null, null, null,
                    y0.f_2.b(composerImpl, -1264132716, f_2(strings, 0)), composerImpl, 805306416, 504
                )
                // The shelf row holds the shelf field, a spacer of 8 and the differs button; the
                // field is given rowScope.a(base, true).
                composerImpl.a0(693286680)
                val shelfPolicy = g0_2.a(a0.k.a, centerVertically, composerImpl)
                composerImpl.a0(-1323940314)
                val shelfKeyHash = composerImpl.P
                val shelfLocals = composerImpl.q()
                val shelfContent = U0.b0_2.i(base)
                if (!validApplier) {
                    q0.q_2.J()
                }
                composerImpl.d0()
                if (composerImpl.O) {
                    composerImpl.p(constructor)
                } else {
                    composerImpl.p0()
                }
                q0.q_2.X(setMeasurePolicy, shelfPolicy, composerImpl)
                q0.q_2.X(setLocals, shelfLocals, composerImpl)
                if (composerImpl.O || composerImpl.Q() != shelfKeyHash) {
                    A8.P_2.w(shelfKeyHash, composerImpl, shelfKeyHash, setKeyHash)
                }
                A8.P_2.x(0, shelfContent, x0_2(composerImpl), composerImpl, 2058660585)
                val shelfText = searchText.value
                composerImpl.a0(3620976)
                // The change callback is created only once. When the slot Q() holds the empty
                // marker, a new c1_2 over searchText is made and stored with m0, and later calls
                // reuse the stored instance.
                var rememberedChange = composerImpl.Q()
                if (rememberedChange == empty) {
                    rememberedChange = c1_2(searchText, 5)
                    composerImpl.m0(rememberedChange)
                }
                @Suppress("UNCHECKED_CAST")
                val onShelfChange = rememberedChange as Ka.c_2<String, xa.A_2>
                composerImpl.u(false)
                // onShelfDone and the differs click are both g_2 over the same captures, told
                // apart only by the last argument, 0 or 1. Neither is kept in a slot, so both are
                // rebuilt on every call.
                val onShelfDone = g_2(searchText, strings, message, actionScope, auditResult, product, navigator, draft, 0)
                val shelfModifier = rowScope.a(base, true)
                AuditSections.shelfField(
                    product, strings.shelfLabel, shelfText, onShelfChange, "tsd-audit-shelf", onShelfDone,
                    shelfModifier, composerImpl, 27656
                )
                q5_2.a(androidx.compose.foundation.layout.c_2.q(base, 8f), composerImpl)
                // The enabled flag is the negation of Ta.m_2.I on searchText.value, which is read
                // again here rather than taken from shelfText.
                val differs = !Ta.m_2.I(searchText.value)
                val differsModifier = X0.M_2.A(base, "tsd-audit-differs")
                S1_2.l(
                    g_2(searchText, strings, message, actionScope, auditResult, product, navigator, draft, 1),
                    differsModifier, differs, null, null, null, null, null, null,
                    y0.f_2.b(composerImpl, 2072679022, f_2(strings, 1)), composerImpl, 805306416, 504
                )
                // These two closes end the shelf row and then the card column, in that order.
                A8.P_2.A(composerImpl, false, true, false, false)
                A8.P_2.A(composerImpl, false, true, false, false)
            }
            // Closes the card group on both paths, whether or not a card was drawn.
            composerImpl.u(false)
            AuditSections.messageView(message.value, composerImpl, 0)
            val fullWidth = androidx.compose.foundation.layout.c_2.d(base, 1.0f)
            val vertical = 4f
            val summaryModifier = androidx.compose.foundation.layout.a_2.j(fullWidth, 16f, vertical)
            composerImpl.a0(693286680)
            val rowArrangement = a0.k.a
            val summaryPolicy = g0_2.a(rowArrangement, centerVertically, composerImpl)
            composerImpl.a0(-1323940314)
            val summaryKeyHash = composerImpl.P
            val summaryLocals = composerImpl.q()
            val summaryContent = U0.b0_2.i(summaryModifier)
            if (!validApplier) {
                q0.q_2.J()
            }
            composerImpl.d0()
            if (composerImpl.O) {
                composerImpl.p(constructor)
            } else {
                composerImpl.p0()
            }
            q0.q_2.X(setMeasurePolicy, summaryPolicy, composerImpl)
            q0.q_2.X(setLocals, summaryLocals, composerImpl)
            if (composerImpl.O || composerImpl.Q() != summaryKeyHash) {
                A8.P_2.w(summaryKeyHash, composerImpl, summaryKeyHash, setKeyHash)
            }
            A8.P_2.x(0, summaryContent, x0_2(composerImpl), composerImpl, 2058660585)
            // Example: three mismatches fill countTemplate with n = 3.
            val countText = AuditStrings.format(strings.countTemplate, xa.k("n", mismatches.size))
            val countModifier = rowScope.a(base, true)
            val semiBold = j1.k.L
            a6_2.b(
                countText, countModifier, 0L, 0L, null, semiBold, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                null, composerImpl, 196608, 0, 131036
            )
            // Example: no differences give n = 0 in the success colour, and two differences give n
            // = 2 in the error colour.
            a6_2.b(
                AuditStrings.format(strings.mismatchTemplate, xa.k("n", differences.size)),
                X0.M_2.A(base, "tsd-audit-mismatches"),
                if (differences.isEmpty()) AppColors.success else AppColors.error, 0L, null, semiBold, null, 0L,
                null, null, 0L, 0, false, 0, 0, null, null, composerImpl, 196656, 0, 131032
            )
            A8.P_2.A(composerImpl, false, true, false, false)
            S1_2.f(null, 0.0f, 0L, composerImpl, 0, 7)
            if (!(1.0f > 0.0)) {
                throw IllegalArgumentException("invalid weight 1.0; must be greater than zero")
            }
            // The list gets weight 1 with fill set to true, so it takes whatever column space the
            // other children leave.
            val weight = a4.y_2.d(1.0f, Float.MAX_VALUE)
            val listModifier = androidx.compose.foundation.layout.c_2.d(LayoutWeightElement(weight, true), 1.0f)
            @Suppress("UNCHECKED_CAST")
            val mismatchList = mismatches as Ta.e_2<Any?>
            @Suppress("UNCHECKED_CAST")
            val differenceList = differences as ArrayList<Any?>
            // F7.d_2 receives both lists together with strings and currency, so the list content
            // comes from mismatches and differences together.
            ya.p_2.a(
                listModifier, null, null, false, null, null, null, false,
                F7.d_2(mismatchList, differenceList, strings, currency, 13), composerImpl, 0, 254
            )
            S1_2.f(null, 0.0f, 0L, composerImpl, 0, 7)
            composerImpl.a0(1446127729)
            // The warning buttons appear only when warnings is non-empty; their group is closed on
            // both paths.
            val hasWarnings = !warnings.isEmpty()
            val centerAlignment = C0.b_2.Z
            if (hasWarnings) {
                val buttonsModifier = androidx.compose.foundation.layout.a_2.j(
                    androidx.compose.foundation.layout.c_2.d(base, 1.0f), 12f, vertical
                )
                val buttonsPolicy = h0.j_2.g(8f, composerImpl, 693286680, centerAlignment, composerImpl)
                composerImpl.a0(-1323940314)
                val buttonsKeyHash = composerImpl.P
                val buttonsLocals = composerImpl.q()
                val buttonsContent = U0.b0_2.i(buttonsModifier)
                if (!validApplier) {
                    q0.q_2.J()
                }
                composerImpl.d0()
                if (composerImpl.O) {
                    composerImpl.p(constructor)
                } else {
                    composerImpl.p0()
                }
                q0.q_2.X(setMeasurePolicy, buttonsPolicy, composerImpl)
                q0.q_2.X(setLocals, buttonsLocals, composerImpl)
                if (composerImpl.O || composerImpl.Q() != buttonsKeyHash) {
                    A8.P_2.w(buttonsKeyHash, composerImpl, buttonsKeyHash, setKeyHash)
                }
                // Unlike the other nodes, this one invokes its content directly and then opens
                // group 2058660585 itself, the key that the other nodes pass to A8.P_2.x.
                buttonsContent.invoke(x0_2(composerImpl), composerImpl, 0)
                composerImpl.a0(2058660585)
                val actionScope = actions as ab.c_2
                @Suppress("UNCHECKED_CAST")
                val warningList = warnings as ArrayList<Any?>
                // Both buttons get the warning list, and their labels come from j_2 with that same
                // list and variant 0 or 1.
                S1_2.a(
                    i_2(actionScope, printer, navigator, product, warningList, currency, printFormat, strings, message, 0),
                    X0.M_2.A(base, "tsd-audit-print"), false, null, null, null, null, null, null,
                    y0.f_2.b(composerImpl, 123478991, j_2(strings, warningList, 0)), composerImpl, 805306416, 508
                )
                S1_2.l(
                    W5.z_2(actionScope, printer, navigator, product, warningList, currency, printFormat, strings),
                    X0.M_2.A(base, "tsd-audit-later"), false, null, null, null, null, null, null,
                    y0.f_2.b(composerImpl, 1300638417, j_2(strings, warningList, 1)), composerImpl, 805306416, 508
                )
                A8.P_2.A(composerImpl, false, true, false, false)
            }
            composerImpl.u(false)
            val actionScope = actions as ab.c_2
            val itemList = items
            // These actions work on items, not on warnings: i_2 with variant 1 handles printing,
            // and n_2 is the item action.
            val printAction = i_2(actionScope, printer, navigator, product, itemList, currency, printFormat, strings, message, 1)
            val itemAction = n_2(actionScope, navigator, product, itemList, 0)
            composerImpl.a0(1446169199)
            // onEvent is null when the product has no handler. Otherwise a W0.b0_2 wrapper is
            // stored and rebuilt only when h reports that the handler changed or when the slot is
            // still empty.
            val eventHandler = product.onEvent
            val onEvent: Ka.a_2<xa.A_2>?
            if (eventHandler == null) {
                onEvent = null
            } else {
                composerImpl.a0(-293686114)
                val handlerChanged = composerImpl.h(eventHandler)
                var rememberedEvent = composerImpl.Q()
                if (handlerChanged || rememberedEvent == empty) {
                    rememberedEvent = W0.b0_2(13, eventHandler)
                    composerImpl.m0(rememberedEvent)
                }
                @Suppress("UNCHECKED_CAST")
                onEvent = rememberedEvent as Ka.a_2<xa.A_2>
                composerImpl.u(false)
            }
            composerImpl.u(false)
            AuditSections.itemsSection(strings, itemList, currency, printAction, itemAction, onEvent, composerImpl, 64)
            S1_2.f(null, 0.0f, 0L, composerImpl, 0, 7)
            val footerModifier = androidx.compose.foundation.layout.a_2.i(
                androidx.compose.foundation.layout.c_2.d(base, 1.0f), 12f
            )
            composerImpl.a0(693286680)
            val footerPolicy = g0_2.a(rowArrangement, centerAlignment, composerImpl)
            composerImpl.a0(-1323940314)
            val footerKeyHash = composerImpl.P
            val footerLocals = composerImpl.q()
            val footerContent = U0.b0_2.i(footerModifier)
            if (!validApplier) {
                q0.q_2.J()
            }
            composerImpl.d0()
            if (composerImpl.O) {
                composerImpl.p(constructor)
            } else {
                composerImpl.p0()
            }
            q0.q_2.X(setMeasurePolicy, footerPolicy, composerImpl)
            q0.q_2.X(setLocals, footerLocals, composerImpl)
            if (composerImpl.O || composerImpl.Q() != footerKeyHash) {
                A8.P_2.w(footerKeyHash, composerImpl, footerKeyHash, setKeyHash)
            }
            A8.P_2.x(0, footerContent, x0_2(composerImpl), composerImpl, 2058660585)
            // An audit with status POSTED shows only the new-audit button, and any other status
            // shows the finish button.
            val posted = AuditStatus.POSTED
            if (status == posted) {
                composerImpl.a0(-514138152)
                composerImpl.a0(-293678396)
                // The new-audit callback is kept in a slot and rebuilt only when draft changes or
                // when nothing is stored yet.
                val draftChanged = composerImpl.h(draft)
                var rememberedNew = composerImpl.Q()
                if (draftChanged || rememberedNew == empty) {
                    rememberedNew = o_2(draft, auditResult, searchText, message, 0)
                    composerImpl.m0(rememberedNew)
                }
                @Suppress("UNCHECKED_CAST")
                val onNewAudit = rememberedNew as Ka.a_2<xa.A_2>
                composerImpl.u(false)
                S1_2.l(
                    onNewAudit, X0.M_2.A(base, "tsd-audit-new"), false, null, null, null, null, null, null,
                    y0.f_2.b(composerImpl, 1379481808, f_2(strings, 3)), composerImpl, 805306416, 508
                )
                composerImpl.u(false)
            } else {
                composerImpl.a0(-513926019)
                val finishing = canFinish.value
                // Finish needs a draft, an editable screen and at least one mismatch. Example: a
                // non-null draft with readOnly false but empty mismatches gives false.
                val finishEnabled = draft.value != null && !readOnly && !mismatches.isEmpty()
                val finishModifier = X0.M_2.A(base, "tsd-audit-finish")
                // l0 receives the writable hidden, reasonState, canFinish, draft and message
                // holders; the casts back hold because the constructor took q0.W_2.
                @Suppress("UNCHECKED_CAST")
                val reasonMutable = reasonState as q0.W_2<AuditFailure?>
                @Suppress("UNCHECKED_CAST")
                val hiddenMutable = hidden as q0.W_2<Boolean>
                FinishButton.show(
                    finishing, finishEnabled,
                    l0(actionScope, status, product, strings, differenceList, draft, canFinish, reasonMutable, hiddenMutable, message),
                    strings.finishLabel, finishModifier, composerImpl, 24576
                )
                composerImpl.u(false)
            }
            // These two closes end the footer row and then the outer column.
            A8.P_2.A(composerImpl, false, true, false, false)
            A8.P_2.A(composerImpl, false, true, false, false)
        }
        return Unit
    }
}
