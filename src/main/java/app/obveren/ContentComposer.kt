/*
 * Sets up the session screen inside the app theme, passing it the activity's state and callbacks
 * for scans, simulation mode and exit.
 */
package app.obveren

import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration
import app.core.SessionScreen
import app.lambdas.AppTheme
import com.lanmevia.tsd.shell.TsdActivity

@Composable
private fun ContentComposer(activity: TsdActivity) {
    // Only the masked night bits of uiMode are compared, so other uiMode flags do not change the
    // theme.
    val isDarkTheme = (LocalConfiguration.current.uiMode and 0x30) == UI_MODE_NIGHT_YES
    AppTheme(isDarkTheme = isDarkTheme) {
        SessionScreen(
            viewModel = activity.viewModel,
            lastEvents = activity.scanEvents,
            activeMatchedDevice = activity.matchedDevice,
            onScanReceived = HubEventHandler(0, activity),
            onSetSimulationMode = HubEventHandler(1, activity),
            onExit = DeviceIdProvider(1, activity)
        )
    }
}
