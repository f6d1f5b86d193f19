/*
 * Shows the three receiving-mode tabs (lines, plan, differences) over one shared MutableState of
 * DiffMode. Each tab is selected when the state equals its mode, and clicking it writes that mode
 * back. The state is the only link between the tabs and their caller.
 */
package app.scan

import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import app.receiving.DiffMode
import app.receiving2.MessageBundle

/** Вкладки режима приёмки: строки, план, расхождения. */
@Composable
fun ReceivingModeTabs(
    tab: MutableState<DiffMode>,
    strings: MessageBundle,
    diffCount: Int,
) {
    // The click lambda is remembered, so each recomposition reuses the same instance. It always
    // sets the single mode this tab stands for.
    Tab(
        selected = (tab.value == DiffMode.LINES),
        onClick = remember { { tab.value = DiffMode.LINES } },
        modifier = Modifier.testTag("tsd-receiving-tab-lines"),
        text = { Text(strings.receivingTabLines) },
    )
    Tab(
        selected = (tab.value == DiffMode.PLAN),
        onClick = remember { { tab.value = DiffMode.PLAN } },
        modifier = Modifier.testTag("tsd-receiving-tab-plan"),
        text = { Text(strings.receivingTabPlan) },
    )
    // Only this tab's label depends on a parameter: diffCount is passed to receivingTabDiff to
    // build the text.
    Tab(
        selected = (tab.value == DiffMode.DIFF),
        onClick = remember { { tab.value = DiffMode.DIFF } },
        modifier = Modifier.testTag("tsd-receiving-tab-diff"),
        text = { Text(strings.receivingTabDiff(diffCount)) },
    )
}
