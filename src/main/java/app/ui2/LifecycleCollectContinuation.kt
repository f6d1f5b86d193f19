/*
 * Suspend block that may start scale syncing, then runs a recompose loop in the scheduler's effect
 * context until it returns or fails. The finally block does the cleanup either way.
 */
package app.ui2

import android.view.View
import androidx.lifecycle.LifecycleOwner
import app.runtime.ApplyChangesStep
import app.runtime.FrameClocks
import app.runtime.RecomposeRun
import app.runtime.RecomposeScheduler
import kotlin.coroutines.coroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Runs the scheduler until it finishes, keeping the motion scale in sync with the
 * system animation scale meanwhile; afterwards the observer is detached from the lifecycle.
 */
class LifecycleCollectContinuation(
    val getLifecycle: Ref.ObjectRef<MotionScale?>,
    val collect: RecomposeScheduler,
    val collector: LifecycleOwner,
    val collect0: WindowLifecycleObserver,
    val view: View,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        var block: Job? = null
        try {
            // A null ref value skips scale syncing entirely.
            val currentScale = this.getLifecycle.element
            if (currentScale != null) {
                val scaleFlow = AnimationScales.flowFor(this.view.context.applicationContext)
                // Set right away so the factor is correct before the launched collector first
                // runs.
                currentScale.factor.setFloat(scaleFlow.value.toFloat())
                block = scope.launch(block = AnimationScaleCollector(scaleFlow, currentScale))
            }
            val applyChanges = ApplyChangesStep(this.collect, null)
            // The frame clock comes from the caller's coroutine context, not from the effect
            // context.
            val frameClock = FrameClocks.of(coroutineContext)
            withContext(this.collect.effectContext, RecomposeRun(this.collect, applyChanges, frameClock, null))
        } finally {
            // Must be cancelled here because the scale collector never ends by itself.
            block?.cancel()
            // Runs on normal return, failure and cancellation alike, so the observer is detached
            // once the run ends.
            this.collector.lifecycle.removeObserver(this.collect0)
        }
    }
}
