/*
 * Kind 0 sets Idle only if this state is still current; any other kind passes it to each listener,
 * logging listener failures.
 */
package app.update

import android.util.Log

class StateNotifier(
    @JvmField val state: UpdateState,
    @JvmField val kind: Int,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> if (SelfUpdater.state === state) SelfUpdater.setState(Idle)
            else -> SelfUpdater.listeners.forEach { l -> runCatching { l(state) }.onFailure { e -> Log.w("LanmeviaSelfUpdate", "listener", e) } }
        }
    }
}
