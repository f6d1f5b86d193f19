package app.quavilio

import android.content.Context
import androidx.compose.runtime.ProduceStateScope
import app.obveren.SessionState

private suspend fun ProduceStateScope<Any?>.loadSettings(context: Context, settingsSource: SessionState) {
    // The loaded device state becomes the produced value for the composable.
    value = QuavilioUi.loadDeviceState(context, settingsSource)
}
