/*
 * Lays out the hall screen by handing three composable pieces to g4_2.b: a top bar from
 * ResolveFirstState, a bottom bar from app.dispatch2.I_2 and a main body from CellItem. Most
 * captured values go only to CellItem, but state and hallState reach all three pieces, and
 * onConfirm, showBanner, focusState and listState are each shared by two of them, so a change to
 * any of these affects more than one area of the screen.
 */
package app.pos.ui

import kotlin.jvm.internal.Lambda
import app.locale2.HallState
import app.dispatch2.g4_2
import app.pos.CategoryTreeIndex
import app.pos.HallConfig
import pos.HallFilter
import app.pos.HallMode
import app.pos.HallPager
import app.pos.TakingUiState
import q0.*

class HallScreenContent(
    val state: TakingUiState,
    val hallState: HallState,
    val isEnabled: Boolean,
    val index: Int,
    val onBack: Function0<*>,
    val onOpen: Function0<*>,
    val onDismiss: Function0<*>,
    val showBanner: Boolean,
    val message: String,
    val focusState: q0.W_2,
    val listState: q0.W_2,
    val onPick: Function1<*, *>,
    val label: String,
    val onConfirm: Function0<*>,
    val visible: Boolean,
    val sheetState: q0.W_2,
    val pager: HallPager,
    val onChange: Function1<*, *>,
    val hasMore: Boolean,
    val isRefreshing: Boolean,
    val onRetry: Function1<*, *>,
    val onScroll: Function1<*, *>,
    val config: HallConfig,
    val filter: HallFilter,
    val query: String,
    val categoryIndex: CategoryTreeIndex,
    val enabled: Boolean,
    val filterAction: Function2<*, *, *>,
    val extras: Map<*, *>,
    val cancelAction: Function0<*>,
    val mode: HallMode,
    val categoryTreeStore: Function1<*, *>,
    val onTap: Function1<*, *>,
    val dialogState: q0.W_2,
    val headers: Map<*, *>,
    bottomState: q0.n0_2,
    val onStart: Function2<*, *, *>
) : Lambda<Unit>(2), Function2<q0.m_2, Int, Unit> {

    // Holds the constructor's bottomState under the Function0 type; invoke casts it back to
    // q0.n0_2 before giving it to CellItem, so the stored object must stay a q0.n0_2 or that cast
    // throws.
    val bottomState: Function0<*> = bottomState

    // The skip check reads only bits 0x1, 0x2 and 0x8 of changed and needs exactly 0x2 among them
    // plus H() true: changed 2 or 6 can skip, 3 or 10 cannot.
    override fun invoke(composer: q0.m_2, changed: Int) {
        // Nothing changed since the last composition: skip the scaffold.
        if ((changed and 0xb) == 2 && (composer as q0.p_2).H()) {
            (composer as q0.p_2).V()
            return
        }
        val topBar = y0.f_2.b(composer, 283068311, ResolveFirstState(state, hallState, isEnabled, index, onBack, onOpen, onDismiss, showBanner, message, focusState, listState))
        val bottomBar = y0.f_2.b(composer, 1261416438, app.dispatch2.I_2(state, onPick, hallState, label, onConfirm, visible, sheetState))
        val bottomState = this.bottomState as q0.n0_2
        g4_2.b(
            null, topBar, bottomBar, null, null, 0, 0L, 0L, null,
            y0.f_2.b(
                composer, -381942036,
                CellItem(pager, state, hallState, onChange, hasMore, isRefreshing, onRetry, onScroll, showBanner, config, filter, query, categoryIndex, enabled, filterAction, extras, cancelAction, mode, categoryTreeStore, onTap, focusState, listState, dialogState, onConfirm, headers, bottomState, onStart)
            ),
            composer, 805306800, 505
        )
    }
}
