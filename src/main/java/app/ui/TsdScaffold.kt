package app.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import kotlinx.coroutines.flow.Flow

/** The horizontal padding of a terminal screen's content, in dp. */
const val screenHPad = 16

/** A terminal screen: a top bar with [title], the [navigation] button and [actions], over [content]. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TsdScaffold(
    title: String,
    navigation: @Composable () -> Unit,
    actions: (@Composable RowScope.() -> Unit)?,
    content: @Composable ColumnScope.() -> Unit,
) {
    Scaffold(topBar = {
        TopAppBar(
            title = { Text(title, Modifier.testTag("tsd-screen-title")) },
            navigationIcon = navigation,
            actions = actions ?: {},
        )
    }) { padding ->
        Column(Modifier.fillMaxSize().padding(padding), content = content)
    }
}

/** Hands each scan of [scans] to [onScan], one at a time, while the caller is shown. */
@Composable
fun <T> CollectScans(scans: Flow<T>, onScan: suspend (T) -> Unit) {
    LaunchedEffect(scans) { scans.collect { onScan(it) } }
}
