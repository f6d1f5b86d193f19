/*
 * Captures the arguments of HallComposables.ReservationList so that Compose can replay that call
 * through the (Composer, Int) -> Unit interface. On invoke it forwards, in declaration order, the
 * filter state, panel state, timestamp, seven change callbacks, content lambda and enabled flag.
 * These are followed by the supplied composer and two flag words built from changedFlags and
 * defaultFlags. The changed argument of invoke is not used. The variant field selects a when
 * branch, and both branches make the same call.
 */
package app.pos.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import app.core.HallComposables
import app.locale2.HallState
import app.pos.HallPanelUiState

class FilterPanelContent(
    val filterState: HallState,
    val dateRange: HallPanelUiState,
    val timestamp: Long,
    val onFirstChange: Function1<Any?, Unit>,
    val onSecondChange: Function1<Any?, Unit>,
    val onThirdChange: Function1<Any?, Unit>,
    val onFourthChange: Function1<Any?, Unit>,
    val onFifthChange: Function1<Any?, Unit>,
    val content: Function2<*, *, *>,
    val onSixthChange: Function1<Any?, Unit>,
    val onSeventhChange: Function1<Any?, Unit>,
    val enabled: Boolean,
    val changedFlags: Int,
    val defaultFlags: Int,
    val variant: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // Restart entry: re-invokes the composable with the captured flags
        when (variant) {
            0 -> {
                // changedFlags is OR-ed with 1 so that bit 0 is set before conversion; for
                // example, a captured 6 becomes 7.
                val restartFlags = q0.q_2.Z(changedFlags or 1)
                val defaultMask = q0.q_2.Z(defaultFlags)
                // The callbacks are typed as Function1<Any?, Unit> and content as an untyped
                // Function2, so the compiler checks only their position, not which callback fills
                // which slot.
                HallComposables.ReservationList(
                    filterState,
                    dateRange,
                    timestamp,
                    onFirstChange,
                    onSecondChange,
                    onThirdChange,
                    onFourthChange,
                    onFifthChange,
                    content,
                    onSixthChange,
                    onSeventhChange,
                    enabled,
                    composer,
                    restartFlags,
                    defaultMask
                )
            }
            else -> {
                val restartFlags = q0.q_2.Z(changedFlags or 1)
                val defaultMask = q0.q_2.Z(defaultFlags)
                HallComposables.ReservationList(
                    filterState,
                    dateRange,
                    timestamp,
                    onFirstChange,
                    onSecondChange,
                    onThirdChange,
                    onFourthChange,
                    onFifthChange,
                    content,
                    onSixthChange,
                    onSeventhChange,
                    enabled,
                    composer,
                    restartFlags,
                    defaultMask
                )
            }
        }
    }
}
