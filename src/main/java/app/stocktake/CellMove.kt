package app.stocktake

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.warehouse.ModuleStrings

/** The placeholder row of an empty stocktake list: the module's empty text ([kind] numbers the list it stands in). */
class CellMove(private val strings: ModuleStrings, private val kind: Int) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        Text(strings.emptyLabel, Modifier.padding(16.dp).testTag("tsd-stocktake-empty-$kind"))
    }
}
