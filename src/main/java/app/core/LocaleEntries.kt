package app.core

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.obveren.SessionState
import com.lanmevia.tsd.shell.ui.titleFor

/** Entries the TSD screens draw in the session's language. */
object LocaleEntries {
    /** The session header: the operation's title, with [subtitle] under it when there is one. */
    @Composable
    fun Header(ctx: SessionState, subtitle: String?) {
        Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp).testTag("tsd-session-header")) {
            Text(ctx.strings.titleFor(ctx.kind), style = MaterialTheme.typography.titleMedium)
            subtitle?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
        }
    }
}
