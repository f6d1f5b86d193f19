/*
 * Suspend lambda object launched as a child job to mirror scale values.
 */
package app.ui2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

/** Copies every animation scale change into [motionScale]. */
class AnimationScaleCollector(
    val scaleFlow: StateFlow<Float>,
    val motionScale: MotionScale,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // StateFlow collection never completes, so this runs until the launching job is cancelled.
        scaleFlow.collect(OrderEventCollector(0, motionScale))
    }
}
