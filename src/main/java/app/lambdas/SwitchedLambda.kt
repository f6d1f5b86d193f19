/*
 * Calls one of four composable functions from a single lambda. The constructor stores a target, a
 * boolean argument, flags and an index. invoke switches on that index, casts the stored target to
 * the type the chosen function expects, and calls it with the composer.
 */
package app.lambdas

import androidx.compose.runtime.Composer
import app.camera.MarkingScreens
import app.lambda.CheckOutcome
import app.orders.ui2.renderDismissButton
import app.obveren.SessionState
import kotlin.jvm.internal.Lambda

/**
 * Restart lambda shared by several composables; [dispatchIndex] selects which one is re-invoked.
 */
public class SwitchedLambda : Lambda<Unit>, Function2<Composer, Int, Unit> {

    /**
     * 0, 1 and 2 select the first three branches of invoke. Any other value, including negatives,
     * falls to the renderDismissButton branch.
     */
    public val dispatchIndex: Int

    public val force: Boolean

    /**
     * Must have the type that the selected branch casts to, or invoke throws. A null target also
     * fails those casts.
     */
    public val target: Any?
    public val flags: Int

    public constructor(force: Boolean, target: Function<*>, flags: Int, dispatchIndex: Int) : super(2) {
        this.dispatchIndex = dispatchIndex
        this.force = force
        this.target = target
        this.flags = flags
    }

    public constructor(target: Any?, force: Boolean, flags: Int, dispatchIndex: Int) : super(2) {
        this.dispatchIndex = dispatchIndex
        this.target = target
        this.force = force
        this.flags = flags
    }

    override fun invoke(composer: Composer, changed: Int) {
        when (this.dispatchIndex) {
            0 -> {
                val stateA = this.target
                // flags or 1 sets the lowest bit (6 becomes 7, 7 stays 7). The result of q0.q_2.Z
                // on that value is passed as the callee's last argument.
                val i = q0.q_2.Z(this.flags or 1)
                val composable = stateA as y0.a_2
                EntityRecordHolder.render(this.force, composable, composer, i)
            }
            1 -> {
                val handler = this.target as j0.J
                val i2 = q0.q_2.Z(this.flags or 1)
                CheckOutcome.render(handler, this.force, composer, i2)
            }
            2 -> {
                val ctx = this.target as SessionState
                val i3 = q0.q_2.Z(this.flags or 1)
                MarkingScreens.ScanInputField(ctx, this.force, composer, i3)
            }
            else -> {
                val action = this.target as Ka.a_2
                val i4 = q0.q_2.Z(this.flags or 1)
                renderDismissButton(this.force, action, composer, i4)
            }
        }
    }
}
