package app.receiving

import android.graphics.Bitmap
import androidx.camera.camera2.Camera2Config
import androidx.camera.lifecycle.ExperimentalCameraProviderConfiguration
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.obveren.CameraShutter
import app.obveren.openOperation
import app.obveren.startTsd
import app.obveren.tsdStandIn
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowLegacyBitmap
import java.io.OutputStream

/**
 * T5: receiving's "by invoice photo" basis opens recognition; a photo taken with the camera is
 * uploaded, recognised by the stand-in, and its lines show matched to the catalog or as new; accepted, they open a receipt.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(shadows = [CameraShutter::class, InvoicePhotoFromStartTest.Paper::class], instrumentedPackages = ["androidx.camera.core"])
class InvoicePhotoFromStartTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val stub = tsdStandIn(
        """"operations": {"receipt": {"enabled": true}}, "products": [{"id": "p1", "b": 1, "name": "Milk", "unit": "pcs"}]""",
    )

    @OptIn(ExperimentalCameraProviderConfiguration::class)
    @Test
    fun photographedInvoiceIsRecognised() {
        // The camera2 default a merged manifest would name (this build keeps the app's own manifest).
        ProcessCameraProvider.configureInstance(Camera2Config.defaultConfig())
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA")
        val tsd = startTsd(stub)
        compose.openOperation(tsd, "receipt")
        compose.waitUntil(10_000) { compose.onAllNodes(hasTestTag("tsd-receiving-basis-photo")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithTag("tsd-receiving-basis-photo").performClick()
        compose.onNodeWithTag("tsd-recognition-photo").performClick()
        // The camera screen's shutter; the photo comes back to the recognition screen.
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("Take a photo")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Take a photo").performClick()
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("Photos: 1")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithTag("tsd-recognition-start").performClick()
        compose.waitUntil(20_000) { compose.onAllNodes(hasTestTag("tsd-recognition-line-1")).fetchSemanticsNodes().isNotEmpty() }
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("Milk → Milk · 2", substring = true)).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithTag("tsd-recognition-line-1").assert(hasText("Bread → New: Bread", substring = true))
        // Accepting the lines opens the receipt with the invoice as its basis.
        compose.onNodeWithTag("tsd-recognition-accept").performClick()
        compose.waitUntil(10_000) { compose.onAllNodes(hasTestTag("tsd-session-submit")).fetchSemanticsNodes().isNotEmpty() }
        tsd.close()
    }

    /** No lens reads paper here: the encoded photo is the invoice's text, as the stand-in recognises it. */
    @Implements(Bitmap::class)
    class Paper : ShadowLegacyBitmap() {
        @Implementation
        public override fun compress(format: Bitmap.CompressFormat, quality: Int, stream: OutputStream): Boolean {
            stream.write("Milk;2;pcs\nBread;1;pcs".toByteArray())
            return true
        }
    }
}
