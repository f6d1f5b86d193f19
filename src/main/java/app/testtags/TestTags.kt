package app.testtags

import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

/** Tags [modifier] with [prefix] followed by the row's [id] (e.g. "tsd-cells-suggest-" + the cell code). */
fun prefixedTestTag(prefix: String, id: String, modifier: Modifier): Modifier = modifier.testTag(prefix + id)
