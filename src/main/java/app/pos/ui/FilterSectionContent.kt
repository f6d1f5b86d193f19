/*
 * Stores the arguments of HallComposables.ReservationRow and replays them when Compose calls
 * invoke with a composer. The reservation, options, six change callbacks, content lambda, and the
 * enabled and collapsed flags are passed in declaration order. The changed argument of invoke is
 * not used.
 */
package app.pos.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import app.core.HallComposables
import app.locale2.HallState
import app.pos.Reservation

class FilterSectionContent(
    val filterState: HallState,
    val filterData: Reservation,
    val options: List<Any?>,
    val enabled: Boolean,
    val onFirstChange: Function1<Any?, Unit>,
    val onSecondChange: Function1<Any?, Unit>,
    val onThirdChange: Function1<Any?, Unit>,
    val onFourthChange: Function1<Any?, Unit>,
    val onFifthChange: Function1<Any?, Unit>,
    val content: Function2<*, *, *>,
    val onSixthChange: Function1<Any?, Unit>,
    val collapsed: Boolean,
    val changedFlags: Int,
    val defaultFlags: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // Restart entry: re-invokes the composable with the captured flags
        val restartFlags = q0.q_2.Z(changedFlags or 1)
        // defaultFlags is converted without the extra bit 0 that changedFlags receives on the line
        // above.
        val defaultMask = q0.q_2.Z(defaultFlags)
        HallComposables.ReservationRow(
            filterState,
            filterData,
            options,
            enabled,
            onFirstChange,
            onSecondChange,
            onThirdChange,
            onFourthChange,
            onFifthChange,
            content,
            onSixthChange,
            collapsed,
            composer,
            restartFlags,
            defaultMask
        )
    }
}
