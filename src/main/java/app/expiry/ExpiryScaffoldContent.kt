/*
 * Builds the trailing action row of a scanner top bar as a RowScope lambda. Each variant from 0 to
 * 7, plus a fallback for every other value, pairs a camera click handler with one back button.
 * Each camera handler is made by a screen-specific action factory from cameraState and a fixed
 * number. Only the icon indices, the test tags and the factory differ between branches. The back
 * button always calls navigation.onBack.
 */
package app.expiry

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import app.expiryscan.ExpiryScanActions
import app.resources.ScanResources
import app.scanflow.ScanFlowActions
import app.scanicons.ScanIconContent
import app.scanlist.ScanListActions
import app.scanmode.ScanModeActions
import app.scannav.ScanNavigation
import app.scanstate.ScanStateActions
import q0.W_2

/**
 * Top-bar actions of the scanner screens: a camera toggle followed by a back button.
 * [variant] picks the screen, which decides the click action and the button contents.
 */
fun ExpiryScaffoldContent(
    navigation: ScanNavigation,
    cameraState: W_2,
    resources: ScanResources,
    variant: Int,
): @Composable RowScope.() -> Unit = {
    when (variant) {
        0 -> {
            // The remember call has no keys, so the handler is built once at this branch's
            // position in the composition. Later recompositions reuse it, even if a different
            // cameraState is passed in. Switching to another variant enters a different branch,
            // which gets its own remembered handler.
            val onCameraClick = remember { ExpiryScanActions(cameraState, 15) }
            IconButton(
                onClick = onCameraClick,
                modifier = Modifier.testTag("tsd-expiry-camera"),
                content = ExpiryIconContent(resources, 0),
            )
            // Variant 0 is the only branch that tags its back button, with "tsd-expiry-back". Its
            // camera button uses "tsd-expiry-camera" rather than the shared "tsd-camera-toggle"
            // tag.
            IconButton(
                onClick = navigation.onBack,
                modifier = Modifier.testTag("tsd-expiry-back"),
                content = ExpiryIconContent(resources, 1),
            )
        }
        1 -> {
            val onCameraClick = remember { ExpiryScanActions(cameraState, 22) }
            IconButton(
                onClick = onCameraClick,
                modifier = Modifier.testTag("tsd-camera-toggle"),
                content = ExpiryIconContent(resources, 3),
            )
            // From here on, back buttons carry no test tag. Their icon index is always one more
            // than the camera icon index of the same branch.
            IconButton(onClick = navigation.onBack, content = ExpiryIconContent(resources, 4))
        }
        2 -> {
            val onCameraClick = remember { ScanFlowActions(cameraState, 17) }
            IconButton(
                onClick = onCameraClick,
                modifier = Modifier.testTag("tsd-camera-toggle"),
                content = ExpiryIconContent(resources, 19),
            )
            IconButton(onClick = navigation.onBack, content = ExpiryIconContent(resources, 20))
        }
        3 -> {
            val onCameraClick = remember { ScanStateActions(cameraState, 5) }
            IconButton(
                onClick = onCameraClick,
                modifier = Modifier.testTag("tsd-camera-toggle"),
                content = ExpiryIconContent(resources, 23),
            )
            IconButton(onClick = navigation.onBack, content = ExpiryIconContent(resources, 24))
        }
        4 -> {
            val onCameraClick = remember { ScanStateActions(cameraState, 16) }
            // Variant 4 sets no modifier on either button, so neither button is tagged.
            IconButton(onClick = onCameraClick, content = ExpiryIconContent(resources, 28))
            IconButton(onClick = navigation.onBack, content = ExpiryIconContent(resources, 29))
        }
        5 -> {
            // Variants 5, 6, 7 and the fallback draw their icons with ScanIconContent instead of
            // ExpiryIconContent.
            val onCameraClick = remember { ScanStateActions(cameraState, 23) }
            IconButton(
                onClick = onCameraClick,
                modifier = Modifier.testTag("tsd-camera-toggle"),
                content = ScanIconContent(resources, 2),
            )
            IconButton(onClick = navigation.onBack, content = ScanIconContent(resources, 3))
        }
        6 -> {
            val onCameraClick = remember { ScanListActions(cameraState, 13) }
            IconButton(
                onClick = onCameraClick,
                modifier = Modifier.testTag("tsd-camera-toggle"),
                content = ScanIconContent(resources, 10),
            )
            IconButton(onClick = navigation.onBack, content = ScanIconContent(resources, 11))
        }
        7 -> {
            val onCameraClick = remember { ScanListActions(cameraState, 14) }
            IconButton(
                onClick = onCameraClick,
                modifier = Modifier.testTag("tsd-camera-toggle"),
                content = ScanIconContent(resources, 12),
            )
            IconButton(onClick = navigation.onBack, content = ScanIconContent(resources, 13))
        }
        else -> {
            // This branch is reached by any variant outside 0 to 7, including negative values.
            val onCameraClick = remember { ScanModeActions(cameraState, 7) }
            IconButton(
                onClick = onCameraClick,
                modifier = Modifier.testTag("tsd-camera-toggle"),
                content = ScanIconContent(resources, 24),
            )
            IconButton(onClick = navigation.onBack, content = ScanIconContent(resources, 25))
        }
    }
}
