/*
 * Fills a Compose produce-state scope with the device state loaded for the given session.
 */
package app.quavilio

import android.content.Context
import androidx.compose.runtime.ProduceStateScope
import app.obveren.SessionState

internal suspend fun ProduceStateScope<BridgeSetup?>.loadSettings(context: Context, settingsSource: SessionState) {
    value = loadDeviceState(context, settingsSource)
}
