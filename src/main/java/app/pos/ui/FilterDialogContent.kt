/*
 * Holds every argument of a PosComponents.showCourseSection call so that Compose can run that call
 * again through the (Composer, Int) -> Unit interface. On invoke it forwards the stored fields in
 * declaration order, followed by the given composer and two flag words built from changedFlags and
 * defaultFlags. The changed argument passed to invoke is not used.
 */
package app.pos.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import app.core.PosComponents
import app.locale2.HallState
import app.pos.taking.LineLabels

class FilterDialogContent(
    val filterState: HallState,
    val entries: List<Any?>,
    val title: String,
    val subtitle: String,
    val content: @Composable () -> Unit,
    val onSelect: Function1<Any?, Unit>,
    val onConfirm: () -> Unit,
    val onDismiss: () -> Unit,
    val amount: Double,
    val items: List<Any?>,
    val selectable: Boolean,
    val visible: Boolean,
    val onReset: () -> Unit,
    val footer: @Composable () -> Unit,
    val onChange: Function1<Any?, Unit>,
    val hint: String,
    val validator: Function1<Any?, Unit>,
    val config: LineLabels,
    val changedFlags: Int,
    val defaultFlags: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // Restart entry: re-invokes the composable with the captured flags
        val restartFlags = q0.q_2.Z(changedFlags or 1)
        val defaultMask = q0.q_2.Z(defaultFlags)
        // Argument order must match showCourseSection exactly. Several neighbouring parameters
        // share a type (Function1, String, Boolean), so a swap would still compile.
        PosComponents.showCourseSection(
            filterState,
            entries,
            title,
            subtitle,
            content,
            onSelect,
            onConfirm,
            onDismiss,
            amount,
            items,
            selectable,
            visible,
            onReset,
            footer,
            onChange,
            hint,
            validator,
            config,
            composer,
            restartFlags,
            defaultMask
        )
    }
}
