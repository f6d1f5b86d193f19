/*
 * Builds four screen fragments from one class, picked by kind, with seven untyped fields whose
 * meaning changes per kind. The constructors fix that meaning: the one taking kind last passes it
 * through, the StepStrings one always gives kind 1 and the ScannerUi one always gives kind 3,
 * which the else branch handles. invoke casts each field back to what its branch expects, so
 * fields filled for one kind and read by another fail at the cast. Action callbacks are either
 * remembered through impl.Q() and impl.m0 or built afresh on each run.
 */
package app.tsd.ui

import app.tsd.actions.ActionLambda
import app.tsd.actions.ItemContent
import app.tsd.data.DataSource
import app.tsd.format.Formatter
import app.tsd.input.InputCode
import app.tsd.items.ItemStrings
import app.tsd.list.ListContent
import app.tsd.participants.ParticipantsContent
import app.tsd.scanner.ScannerUi
import app.tsd.search.SearchState
import app.tsd.search.StateLambda
import app.tsd.sections.ItemSections
import app.obveren.SessionState
import app.tsd.settings.Settings
import app.tsd.settings.SettingsStore
import app.tsd.steps.StepStrings
import app.tsd.team.ParticipantLabels
import app.tsd.warehouse.WarehouseToggle
import app.dispatch2.A6_2
import app.dispatch2.C6_2
import app.dispatch2.a6_2
import q0.*
import app.dispatch2.*

class ScreenContentLambda private constructor(
    val kind: Int,
    val owner: Any?,
    val source: Any?,
    val labels: Any?,
    val extra: Any?,
    val handler: Any?,
    val state: q0.R0_2<*>
) : kotlin.jvm.internal.Lambda<Any?>(3), Ka.f_2<Any?, Any?, Any?, Any?> {

    // Only route to kinds 0 and 2, since the other two constructors fix kind to 1 and 3; state is
    // declared as q0.W_2 here but stored as q0.R0_2.
    constructor(
        owner: Any?,
        source: Any?,
        labels: Any?,
        extra: Any?,
        handler: Any?,
        state: q0.W_2<*>,
        kind: Int
    ) : this(kind, owner, source, labels, extra, handler, state)

    // Places session in owner, loading in source, strings in labels, list in extra, onSelect in
    // handler and searchState in state; kind 1 reads source as a Boolean flag and state.value as
    // SearchState.
    constructor(
        strings: StepStrings,
        list: ArrayList<*>,
        loading: q0.W_2<*>,
        searchState: q0.W_2<*>,
        onSelect: Ka.c_2<*, *>,
        session: SessionState
    ) : this(1, session, loading, strings, list, onSelect, searchState)

    // Places selectedValue in source, scanner in labels, participantsState in extra,
    // participantLabels in handler and cameraState in state; with kind 3 these reach the else
    // branch.
    constructor(
        session: SessionState,
        selectedValue: q0.W_2<*>,
        participantsState: q0.W_2<*>,
        participantLabels: ParticipantLabels,
        cameraState: q0.W_2<*>,
        scanner: ScannerUi
    ) : this(3, session, selectedValue, scanner, participantsState, participantLabels, cameraState)

    /**
     * p1 is never read here. p2 must be a q0.p_2 and p3 a Number. Every branch returns Unit.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // Each branch opens with the same test; && means impl.H() is called only when changed and
        // 0x51 is 16, so changed = 17, giving 17, runs the body without calling it.
        when (kind) {
            0 -> {
                val composer = p2 as q0.m_2
                val changed = (p3 as Number).toInt()
                if ((changed and 0x51) == 16 && (composer as q0.p_2).H()) {
                    (composer as q0.p_2).V()
                } else {
                    val impl = composer as q0.p_2
                    impl.a0(13519339)
                    var remembered = impl.Q()
                    // StateAction(source, 3) is built only when impl.Q() returns the q0.l_2.a
                    // marker; otherwise the value Q returned is used as is, with no check against
                    // the current source.
                    if (remembered === q0.l_2.a) {
                        remembered = StateAction(source as q0.W_2<*>, 3)
                        impl.m0(remembered)
                    }
                    val onToggleCamera = remembered as Ka.a_2<*>
                    impl.u(false)
                    val modifier = C0.l_2.A
                    val toggleModifier = X0.M_2.A(modifier, "tsd-camera-toggle")
                    val scanner = labels as ScannerUi
                    app.dispatch2.S1_2.g(
                        onToggleCamera, toggleModifier, false, null, null,
                        y0.f_2.b(impl, 1277149303, InputCode(scanner, 7)), impl, 196662, 28
                    )
                    // extra must pass both casts, first to Va.C_2 and then to ab.c_2.
                    val coroutineScope = extra as Va.C_2 as ab.c_2
                    val stateHolder = state as q0.W_2<*>
                    val loader = handler as CellsLoader
                    // This ActionLambda is built anew on each run, unlike the remembered camera
                    // action above.
                    app.dispatch2.S1_2.g(
                        ActionLambda(coroutineScope, loader, stateHolder, 9),
                        X0.M_2.A(modifier, "tsd-cells-refresh"), false, null, null,
                        y0.f_2.b(impl, -333312160, InputCode(scanner, 8)), impl, 196656, 28
                    )
                    app.dispatch2.S1_2.g(
                        (owner as SessionState).onExit, null, false, null, null,
                        y0.f_2.b(impl, -164168385, InputCode(scanner, 9)), impl, 196608, 30
                    )
                }
            }

            1 -> {
                val composer = p2 as q0.m_2
                val changed = (p3 as Number).toInt()
                if ((changed and 0x51) == 16 && (composer as q0.p_2).H()) {
                    (composer as q0.p_2).V()
                } else {
                    val strings = labels as StepStrings
                    val title = strings.title
                    val modifier = C0.l_2.A
                    val padding = 16f
                    val paddedModifier = androidx.compose.foundation.layout.a_2.i(modifier, padding)
                    val typography = C6_2.a
                    val impl = composer as q0.p_2
                    a6_2.b(
                        title, paddedModifier, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        (impl.n(typography) as A6_2).h, composer, 48, 0, 65532
                    )
                    // This a0 and u(false) pair encloses only the conditional hint call, not the
                    // title or the list.
                    impl.a0(-1840732667)
                    // Of the two hints, emptyHint is chosen for an empty SearchState query and
                    // noResultsHint for a non-empty one.
                    val list = extra as List<*>
                    // Hint is shown only when there are no results and nothing is loading
                    if (list.isEmpty() && !((source as q0.W_2<*>).value as Boolean)) {
                        a6_2.b(
                            if ((state.value as SearchState).query.isEmpty()) strings.emptyHint else strings.noResultsHint,
                            androidx.compose.foundation.layout.a_2.i(modifier, padding), 0L, 0L, null, null, null, 0L,
                            null, null, 0L, 0, false, 0, 0, null, null, impl, 48, 0, 131068
                        )
                    }
                    impl.u(false)
                    val session = owner as SessionState
                    // extra is cast to List for the emptiness check and to ArrayList here, so it
                    // must be an ArrayList, which the kind-1 constructor enforces.
                    val items = list as ArrayList<*>
                    val onSelect = handler as Ka.c_2<*, *>
                    ya.p_2.a(
                        null, null, null, false, null, null, null, false, ListContent(items, onSelect, session, 4), impl,
                        0, 255
                    )
                }
            }

            2 -> {
                val composer = p2 as q0.m_2
                val changed = (p3 as Number).toInt()
                if ((changed and 0x51) == 16 && (composer as q0.p_2).H()) {
                    (composer as q0.p_2).V()
                } else {
                    // owner, source, labels, extra and handler are read as ItemStrings,
                    // DataSource, Settings, SettingsStore and Formatter, and go with the item
                    // state into ItemContent tag 4 under sectionTitle.
                    val strings = owner as ItemStrings
                    val title = strings.sectionTitle
                    val itemState = state as q0.W_2<*>
                    val dataSource = source as DataSource
                    val settings = labels as Settings
                    val settingsStore = extra as SettingsStore
                    val formatter = handler as Formatter
                    ItemSections.section(
                        title,
                        y0.f_2.b(
                            composer, -1107570857,
                            ItemContent(strings, dataSource, settings, settingsStore, formatter, itemState, 4)
                        ),
                        composer, 48
                    )
                }
            }

            else -> {
                val composer = p2 as q0.m_2
                val changed = (p3 as Number).toInt()
                if ((changed and 0x51) == 16 && (composer as q0.p_2).H()) {
                    (composer as q0.p_2).V()
                } else {
                    val impl = composer as q0.p_2
                    impl.a0(-724110508)
                    // source must hold a String or null; null skips the participants action,
                    // leaving only the camera toggle and exit calls to S1_2.g.
                    val value = (source as q0.W_2<*>).value as String?
                    val empty = q0.l_2.a
                    val modifier = C0.l_2.A
                    if (value != null) {
                        impl.a0(-724109238)
                        var rememberedParticipants = impl.Q()
                        if (rememberedParticipants === empty) {
                            // Built from extra only when impl.Q() returns the marker, then stored
                            // through impl.m0.
                            rememberedParticipants = StateLambda(extra as q0.W_2<*>, 28)
                            impl.m0(rememberedParticipants)
                        }
                        val onShowParticipants = rememberedParticipants as Ka.a_2<*>
                        impl.u(false)
                        val participantsModifier = X0.M_2.A(modifier, "tsd-participants")
                        val participantLabels = handler as ParticipantLabels
                        app.dispatch2.S1_2.g(
                            onShowParticipants, participantsModifier, false, null, null,
                            y0.f_2.b(impl, -2121671847, ParticipantsContent(participantLabels, 4)), impl, 196662, 28
                        )
                    }
                    // W.s0_2.d is used here instead of impl.Q(), and its result is checked against
                    // the same marker; StateLambda(state, 29) is stored only on a match.
                    var remembered = W.s0_2.d(impl, false, -724104533)
                    if (remembered === empty) {
                        remembered = StateLambda(state as q0.W_2<*>, 29)
                        impl.m0(remembered)
                    }
                    val onToggleCamera = remembered as Ka.a_2<*>
                    impl.u(false)
                    val toggleModifier = X0.M_2.A(modifier, "tsd-camera-toggle")
                    val scanner = labels as ScannerUi
                    // The else branch uses WarehouseToggle tags 19 and 20 where kind 0 uses
                    // InputCode tags 7 and 9.
                    app.dispatch2.S1_2.g(
                        onToggleCamera, toggleModifier, false, null, null,
                        y0.f_2.b(impl, 184932734, WarehouseToggle(scanner, 19)), impl, 196662, 28
                    )
                    app.dispatch2.S1_2.g(
                        (owner as SessionState).onExit, null, false, null, null,
                        y0.f_2.b(impl, 1025106741, WarehouseToggle(scanner, 20)), impl, 196608, 30
                    )
                }
            }
        }
        return Unit
    }
}
