/*
 * A single three-argument function object whose behaviour is picked by mode, which is fixed at
 * construction. Mode 0 and the fallback branch draw a line of text. Mode 1 builds and returns a
 * scroll modifier, mode 2 forwards item, owner and flag to D4_2.a.a, and mode 3 lays out a
 * ClockDialModifier with CellTabsLambda content. Mode 4 draws a title and subtitle, and mode 5
 * draws a feature title with an optional unavailability reason. item, owner and flag mean
 * something different in each mode and are cast on every call, so the constructor used must suit
 * the mode or invoke throws ClassCastException.
 */
package app.tsd.ui

import androidx.compose.material3.ClockDialModifier
import cellscount.CellsCountStrings
import features.FeatureState
import features.UnavailableReason
import featuretext.FeatureStrings
import kotlin.jvm.internal.Lambda
import outline.ComposeOutlines
import scrollstate.DeltaLambda
import strings.AppStrings
import textscroll.ScrollLambda
import q0.*
import app.dispatch2.*

class CellCardLambda : Lambda<Any?>, (Any?, Any?, Any?) -> Any? {
    // Selects the branch of invoke; any value outside 0–5 falls through to the progress-or-text
    // branch.
    val mode: Int
    // Per mode: placeholder choice in 0, part of the scroll enabling test in 1, the D4_2 flag in
    // 2, autoSwitch in 3, title colour choice in 4 and 5, progress versus owner text in the
    // fallback.
    val flag: Boolean
    // Untyped payload cast in invoke: strings in 0, the scroll position in 1, a modifier in 2,
    // dial state in 3, the subtitle in 4, feature texts in 5 and AppStrings in the fallback.
    val item: Any?
    val owner: Any?

    constructor(mode: Int, item: Any?, text: String, flag: Boolean) : super(3) {
        // Stores text in owner, which suits modes that read owner as a String: 0, 4 and the
        // fallback.
        this.mode = mode
        this.flag = flag
        this.item = item
        this.owner = text
    }

    // Takes the same values as the next constructor in a different parameter order; owner keeps
    // its untyped value, as modes 1, 2, 3 and 5 need.
    constructor(item: Any?, owner: Any?, flag: Boolean, mode: Int) : super(3) {
        this.mode = mode
        this.item = item
        this.owner = owner
        this.flag = flag
    }

    constructor(item: Any?, flag: Boolean, owner: Any?, mode: Int) : super(3) {
        this.mode = mode
        this.item = item
        this.flag = flag
        this.owner = owner
    }

    // Fixes mode 4; the title goes to owner and the subtitle to item, the reverse of their
    // parameter order.
    constructor(title: String, subtitle: String, flag: Boolean) : super(3) {
        this.mode = 4
        this.flag = flag
        this.owner = title
        this.item = subtitle
    }

    // receiver is read only by mode 3; changedArg is cast to Number by every mode except 1 and 3,
    // which never read it.
    override fun invoke(receiver: Any?, composerArg: Any?, changedArg: Any?): Any? {
        when (mode) {
            0 -> {
                val composer = composerArg as q0.m_2
                val changed = (changedArg as Number).toInt()
                // When the masked bits equal 16 and H() returns true, only V() is called and no
                // text is emitted on this call.
                if ((changed and 0x51) == 16 && (composer as q0.p_2).H()) {
                    (composer as q0.p_2).V()
                } else {
                    // Example: with flag false and owner "A-12", the text is cellLabel formatted
                    // with the pair cell to "A-12"; with flag true, owner is never read and
                    // cellPlaceholder is shown.
                    val strings = item as CellsCountStrings
                    n0.a6_2.b(
                            if (flag) strings.cellPlaceholder
                            else CellsCountStrings.format(strings.cellLabel, Pair("cell", owner as String)),
                            null, 0L, 0L, null, null, null, 0L, null, null, 0L, 2, false, 1, 0, null, null, composer, 0,
                            3120, 120830)
                }
            }
            // Returns the built modifier instead of Unit. Each a0 call here is matched by a later
            // u(false) in nested order, five of each, so an added early return would leave them
            // unbalanced.
            1 -> {
                val composer = composerArg as q0.p_2
                composer.a0(805428266)
                val isRtl = composer.n(X0.k0.k) == q1.l_2.Rtl
                val scrollerPosition = item as h0.r0_2
                // Vertical orientation always gives true; horizontal gives true only outside Rtl.
                // For example, horizontal in Ltr is true and horizontal in Rtl is false.
                val reverse = scrollerPosition.e.value as X.j0_2 == X.j0_2.Vertical || !isRtl
                composer.a0(753734506)
                val positionChanged = composer.h(scrollerPosition)
                var deltaBlock = composer.Q()
                val empty = q0.l_2.a
                // A fresh ScrollLambda is built and stored with m0 when h(scrollerPosition) is
                // true or Q() yields the q0.l_2.a marker; otherwise the value from Q() is reused.
                if (positionChanged || deltaBlock === empty) {
                    deltaBlock = ScrollLambda(15, scrollerPosition)
                    composer.m0(deltaBlock)
                }
                val onDelta = deltaBlock as (Any?) -> Any?
                composer.u(false)
                composer.a0(-180460798)
                val latestDelta = q0.q_2.T(onDelta, composer)
                composer.a0(-492369756)
                var rememberedState = composer.Q()
                // Unlike the other two slots in this mode, there is no h() check here: only the
                // marker causes a new X.x_2 state to be built.
                if (rememberedState === empty) {
                    val delta = DeltaLambda(latestDelta, 1)
                    val state = X.x_2(delta)
                    composer.m0(state)
                    rememberedState = state
                }
                composer.u(false)
                val scrollableState = rememberedState as X.E0_2
                composer.u(false)
                composer.a0(511388516)
                // Uses or rather than ||, so h() is evaluated for both values on every call, not
                // just until the first true.
                val anyChanged = composer.h(scrollableState) or composer.h(scrollerPosition)
                var wrapped = composer.Q()
                if (anyChanged || wrapped === empty) {
                    wrapped = h0.p0_2(scrollableState, scrollerPosition)
                    composer.m0(wrapped)
                }
                composer.u(false)
                val wrappedState = wrapped as h0.p0_2
                // The fifth argument is true only when flag is set and scrollerPosition.b.d() is
                // nonzero; a value of 0.0f turns it off even with flag true.
                val result = androidx.compose.foundation.gestures.a_2.b(C0.l_2.A, wrappedState,
                        scrollerPosition.e.value as X.j0_2, null, flag && scrollerPosition.b.d() != 0.0f, reverse, null,
                        owner as Z.m_2)
                composer.u(false)
                return result
            }
            2 -> {
                val composer = composerArg as q0.m_2
                // The skip test uses mask 0x11 rather than the 0x51 of the other text modes; item
                // goes to D4_2.a.a as a Z.m_2 and owner as the n0.y4_2 value.
                if (((changedArg as Number).toInt() and 0x11) == 16 && (composer as q0.p_2).H()) {
                    (composer as q0.p_2).V()
                } else {
                    val defaults = app.dispatch2.D4_2.a
                    val tooltipState = owner as n0.y4_2
                    defaults.a(item as Z.m_2, null, tooltipState, flag, 0L, composer, 196608)
                }
            }
            // Has no skip test. colors, values, state and autoSwitch are handed unchanged to the
            // mode-2 CellTabsLambda constructor, which uses the same four.
            3 -> {
                val values = receiver as List<*>
                val composer = composerArg as q0.m_2
                val state = item as n0.y6_2
                val autoSwitch = flag
                val colors = owner as n0.b6_2
                n0.t6_2.l(
                        androidx.compose.ui.draw.a_2.c(
                                androidx.compose.foundation.layout.c_2.n(ClockDialModifier(state, autoSwitch), p0.M_2.b),
                                n0.r6_2(state, 0, colors)),
                        n0.t6_2.a,
                        y0.f_2.b(composer, -1385633737, CellTabsLambda(colors, values, state, autoSwitch)),
                        composer, 432)
            }
            4 -> {
                val composer = composerArg as q0.m_2
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x51) == 16 && (composer as q0.p_2).H()) {
                    (composer as q0.p_2).V()
                } else {
                    // Same layout sequence as mode 5, differing in padding (14 here, 12 there), in
                    // the content drawn and in the endGroups flags.
                    val padded = androidx.compose.foundation.layout.a_2.i(C0.l_2.A, 14)
                    val composerImpl = composer as q0.p_2
                    composerImpl.a0(-483455358)
                    val measurePolicy = a0.u_2.a(a0.k.c, C0.b_2.l0, composerImpl)
                    composerImpl.a0(-1323940314)
                    val keyHash = composerImpl.P
                    val localMap = composerImpl.q()
                    val nodeFactory = W0.j_2.b
                    val content = U0.b0_2.i(padded)
                    // If a is not a q0.d_2, J() runs and a NullPointerException is thrown, so
                    // nothing after this point is emitted.
                    if (composerImpl.a !is q0.d_2) {
                        q0.q_2.J()
                        throw NullPointerException()
                    }
                    composerImpl.d0()
                    // O selects p(nodeFactory) over p0(), and the same flag also forces the
                    // updateCompositeKeyHash call below.
                    if (composerImpl.O) {
                        composerImpl.p(nodeFactory)
                    } else {
                        composerImpl.p0()
                    }
                    q0.q_2.X(W0.j_2.f, measurePolicy, composerImpl)
                    q0.q_2.X(W0.j_2.e, localMap, composerImpl)
                    val setKeyHash = W0.j_2.g
                    // Runs when O is true or when Q() differs from the keyHash captured before the
                    // node calls.
                    if (composerImpl.O || composerImpl.Q() != keyHash) {
                        ComposeOutlines.updateCompositeKeyHash(keyHash, composerImpl, keyHash, setKeyHash)
                    }
                    ComposeOutlines.startContent(0, content, q0.x0_2(composerImpl), composerImpl, 2058660585)
                    val typographyLocal = app.dispatch2.C6_2.a
                    val titleStyle = (composerImpl.n(typographyLocal) as app.dispatch2.A6_2).i
                    val enabled = flag
                    val color: Long
                    // Each branch opens its own a0 key, and both are closed by the single u(false)
                    // after the if.
                    if (enabled) {
                        composerImpl.a0(-1314572033)
                        color = (composerImpl.n(app.dispatch2.N0_2.a) as app.dispatch2.K0_2).q
                    } else {
                        composerImpl.a0(-1314570391)
                        color = I0.q_2.b(0.45f, (composerImpl.n(app.dispatch2.N0_2.a) as app.dispatch2.K0_2).q)
                    }
                    composerImpl.u(false)
                    n0.a6_2.b(owner as String, null, color, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                            null, titleStyle, composerImpl, 0, 0, 65530)
                    val subtitleStyle = (composerImpl.n(typographyLocal) as app.dispatch2.A6_2).l
                    // The subtitle always passes through I0.q_2.b, with 0.7 when enabled and 0.45
                    // otherwise. The title uses 0.45 only when disabled and the plain colour when
                    // enabled.
                    val subtitleColor = I0.q_2.b(if (enabled) 0.7f else 0.45f,
                            (composerImpl.n(app.dispatch2.N0_2.a) as app.dispatch2.K0_2).q)
                    n0.a6_2.b(item as String, null, subtitleColor, 0L, null, null, null, 0L, null, null, 0L, 0, false,
                            0, 0, null, subtitleStyle, composerImpl, 0, 0, 65530)
                    ComposeOutlines.endGroups(composerImpl, false, true, false, false)
                }
            }
            5 -> {
                val composer = composerArg as q0.m_2
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x51) == 16 && (composer as q0.p_2).H()) {
                    (composer as q0.p_2).V()
                } else {
                    val modifier = C0.l_2.A
                    val padded = androidx.compose.foundation.layout.a_2.i(modifier, 12)
                    val composerImpl = composer as q0.p_2
                    composerImpl.a0(-483455358)
                    val measurePolicy = a0.u_2.a(a0.k.c, C0.b_2.l0, composerImpl)
                    composerImpl.a0(-1323940314)
                    val keyHash = composerImpl.P
                    val localMap = composerImpl.q()
                    val nodeFactory = W0.j_2.b
                    val content = U0.b0_2.i(padded)
                    if (composerImpl.a !is q0.d_2) {
                        q0.q_2.J()
                        throw NullPointerException()
                    }
                    composerImpl.d0()
                    if (composerImpl.O) {
                        composerImpl.p(nodeFactory)
                    } else {
                        composerImpl.p0()
                    }
                    q0.q_2.X(W0.j_2.f, measurePolicy, composerImpl)
                    q0.q_2.X(W0.j_2.e, localMap, composerImpl)
                    val setKeyHash = W0.j_2.g
                    if (composerImpl.O || composerImpl.Q() != keyHash) {
                        ComposeOutlines.updateCompositeKeyHash(keyHash, composerImpl, keyHash, setKeyHash)
                    }
                    ComposeOutlines.startContent(0, content, q0.x0_2(composerImpl), composerImpl, 2058660585)
                    // In this mode owner must be a FeatureState and item a FeatureStrings.
                    val featureState = owner as FeatureState
                    val feature = featureState.feature
                    val texts = item as FeatureStrings
                    val title = texts.title(feature)
                    val typographyLocal = app.dispatch2.C6_2.a
                    val titleStyle = (composerImpl.n(typographyLocal) as app.dispatch2.A6_2).i
                    val weight = j1.k.L
                    val color: Long
                    if (flag) {
                        composerImpl.a0(-1862916586)
                        color = (composerImpl.n(app.dispatch2.N0_2.a) as app.dispatch2.K0_2).q
                    } else {
                        composerImpl.a0(-1862914944)
                        color = I0.q_2.b(0.45f, (composerImpl.n(app.dispatch2.N0_2.a) as app.dispatch2.K0_2).q)
                    }
                    composerImpl.u(false)
                    n0.a6_2.b(title, null, color, 0L, null, weight, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                            titleStyle, composerImpl, 196608, 0, 65498)
                    // This group is closed by the trailing u(false) after endGroups, so that call
                    // must stay last in the branch.
                    composerImpl.a0(-1862912783)
                    val reason = featureState.reason
                    // A null reason leaves only the title. Otherwise z8.q5_2.a with
                    // c_2.f(modifier, 4) is emitted before the reason text.
                    if (reason != null) {
                        z8.q5_2.a(androidx.compose.foundation.layout.c_2.f(modifier, 4), composerImpl)
                        val reasonText = when (reason) {
                            UnavailableReason.FORBIDDEN -> texts.forbidden
                            UnavailableReason.OPERATION_DISABLED -> texts.operationDisabled
                            UnavailableReason.CELLS_DISABLED -> texts.cellsDisabled
                            UnavailableReason.VERTICAL -> texts.vertical
                            UnavailableReason.NOT_INSTALLED -> texts.notInstalled
                            UnavailableReason.OFFLINE -> texts.offline
                            // RU_ONLY and UNKNOWN share texts.otherReason. Because the when is
                            // used as an expression over an enum, a new UnavailableReason value
                            // needs its own branch here for this to compile.
                            UnavailableReason.RU_ONLY, UnavailableReason.UNKNOWN -> texts.otherReason
                        }
                        val reasonStyle = (composerImpl.n(typographyLocal) as app.dispatch2.A6_2).l
                        // The reason text colour uses factor 0.6, between the subtitle's enabled
                        // and disabled factors.
                        n0.a6_2.b(reasonText, null, I0.q_2.b(0.6f, (composerImpl.n(app.dispatch2.N0_2.a) as app.dispatch2.K0_2).q), 0L,
                                null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, reasonStyle, composerImpl, 0,
                                0, 65530)
                    }
                    ComposeOutlines.endGroups(composerImpl, false, false, true, false)
                    composerImpl.u(false)
                }
            }
            else -> {
                // Reached by mode 6 and by any other value outside 0–5. item must be an AppStrings
                // when flag is true, and owner a String when flag is false.
                val composer = composerArg as q0.m_2
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x51) == 16 && (composer as q0.p_2).H()) {
                    (composer as q0.p_2).V()
                } else if (flag) {
                    // In progress: spinner followed by the progress text.
                    val composerImpl = composer as q0.p_2
                    composerImpl.a0(-1528969486)
                    val modifier = C0.l_2.A
                    app.dispatch2.V3_2.a(androidx.compose.foundation.layout.c_2.n(modifier, 18),
                            (composerImpl.n(app.dispatch2.N0_2.a) as app.dispatch2.K0_2).b, 2, 0L, 0, composerImpl, 390, 24)
                    z8.q5_2.a(androidx.compose.foundation.layout.c_2.q(modifier, 8), composerImpl)
                    n0.a6_2.b((item as AppStrings).general.progressText, null, 0L, 0L, null, null, null, 0L, null,
                            null, 0L, 0, false, 0, 0, null, null, composerImpl, 0, 0, 131070)
                    composerImpl.u(false)
                } else {
                    val composerImpl = composer as q0.p_2
                    composerImpl.a0(-1528611002)
                    n0.a6_2.b(owner as String, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                            null, null, composerImpl, 0, 0, 131070)
                    composerImpl.u(false)
                }
            }
        }
        // Every branch except mode 1 ends here and returns Unit.
        return Unit
    }
}
