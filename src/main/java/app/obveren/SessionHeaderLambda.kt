/*
 * Groups three composable lambdas. One passes a SessionState to showReceipt. The other two render
 * ScaffoldLayout as lazy-list items: one carries a test tag so UI tests can find it, and one is
 * fixed at 24 dp high.
 */
package app.obveren

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.core.showReceipt

object SessionHeaderLambda {

        val headerContent: @Composable (SessionState) -> Unit = { ctx ->
        showReceipt(
            ctx = ctx,
        )
        }

        val titleContent: @Composable LazyItemScope.() -> Unit = {
        app.core.ScaffoldLayout(
            modifier = Modifier
                .testTag("tsd-my-sessions"),
        )
        }

        /**
         * Takes exactly 24 dp of height in the list.
         */
        val spacerContent: @Composable LazyItemScope.() -> Unit = {
        app.core.ScaffoldLayout(
            modifier = Modifier
                .height(24.dp),
        )
        }
}
