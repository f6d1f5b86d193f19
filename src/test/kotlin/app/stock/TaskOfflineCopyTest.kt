package app.stock

import android.content.Intent
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import app.core.stringsFor
import app.obveren.TsdStart
import app.obveren.count
import app.obveren.settle
import app.obveren.startTsd
import app.obveren.tsdStandIn
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Locale

/** T8: without a connection the tasks panel shows the list saved when it last loaded, and says when none was saved. */
@RunWith(RobolectricTestRunner::class)
class TaskOfflineCopyTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val stub = tsdStandIn(
        """"operations": {"stocktake": {"enabled": true}}, "products": [{"id": "p-milk", "b": 1, "name": "Milk"}],
           "tasks": [{"id": "t-1", "kind": "stocktake", "status": "new", "title": "Count aisle 3", "assignee": "u-anna"}]""",
    )

    @Test
    fun offlineShowsTheSavedListOrSaysThereIsNone() {
        val tsd = startTsd(stub)
        openTasks(tsd)
        assertEquals(0, compose.count("tsd-tasks-saved-copy"))

        stub.stub.stop()
        tsd.activity.onBackPressedDispatcher.onBackPressed()
        settle { tsd.shell.panelState.value == null }
        openTasks(tsd)
        settle { compose.count("tsd-tasks-saved-copy") == 1 }
        assertEquals(1, compose.count("tsd-tasks-saved-copy"))

        compose.onNodeWithTag("tsd-tasks-filter-all").performClick()
        settle { compose.count("tsd-tasks-error") == 1 }
        assertEquals(1, compose.count("tsd-tasks-error"))
        compose.onNodeWithTag("tsd-tasks-error").assertTextEquals(stringsFor(Locale.getDefault().language).offlineHint)
        tsd.close()
    }

    private fun openTasks(tsd: TsdStart) {
        tsd.controller.newIntent(Intent().putExtra("com.lanmevia.tsd.TASK", "t-1"))
        settle { compose.count("tsd-task-t-1") == 1 }
    }
}
