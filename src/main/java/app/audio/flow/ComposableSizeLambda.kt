/*
 * Replays a SessionIndicator call for recomposition. It casts the composer and passes the stored
 * size along with changedFlags, with its lowest bit set and passed through q0.q_2.Z.
 */
package app.audio.flow

import kotlin.jvm.internal.Lambda
import app.camera.SessionScreens
import q0.*

// Recomposition callback: calls SessionIndicator again with the stored size.
class ComposableSizeLambda(@JvmField val changedFlags: Int, @JvmField val size: Float) : Lambda<Any?>(2), (Any?, Any?) -> Any? {
    override fun invoke(composer: Any?, changed: Any?): Any? {
        val currentComposer = composer as q0.m_2
        (changed as Number).toInt()
        val flags = q0.q_2.Z(changedFlags or 1)
        SessionScreens.SessionIndicator(size, currentComposer, flags)
        return Unit
    }
}
