package app.marking

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import app.obveren.count
import app.obveren.openOperation
import app.obveren.settle
import app.obveren.startTsd
import app.obveren.tsdStandIn
import app.tsd.MoveType
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The marking screen's re-label command opens the relabel screen over it; a scanned code is drawn there to print, and back returns to marking. */
@RunWith(RobolectricTestRunner::class)
class RelabelFromStartTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val stub = tsdStandIn(""""country": "RU", "operations": {"marking-introduce": {"enabled": true}}""")

    @Test
    fun relabelFromTheMarkingScreen() {
        val tsd = startTsd(stub)
        settle { tsd.shell.operationsState.value.any { it.kind == MoveType.MARKING_INTRODUCE && it.blocked == null } }
        compose.openOperation(tsd, "marking-introduce")
        settle { compose.count("tsd-marking-relabel") == 1 }
        compose.onNodeWithTag("tsd-marking-relabel").performClick()
        settle { compose.count("tsd-marking-relabel-screen") == 1 }

        tsd.wedge(CODE)
        settle { compose.count("tsd-marking-datamatrix") == 1 }
        compose.onNodeWithTag("tsd-marking-datamatrix").assertExists()
        // Back leaves the relabel screen for the marking screen it was opened from.
        tsd.activity.onBackPressedDispatcher.onBackPressed()
        settle { compose.count("tsd-marking-relabel") == 1 }
        compose.onNodeWithTag("tsd-marking-relabel").assertExists()
        tsd.close()
    }

    companion object {
        private const val CODE = "010400638133393121000000000000293" + "2222"
    }
}
