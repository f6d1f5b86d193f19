/*
 * Fills a lazy list with the plan screen's rows: an empty-state item when there are neither lines
 * nor seats, then one item per seat, then one item per line. Seat and line rows take their keys
 * and content types from ListItemLambda built over their own list. The line content is one
 * ComposeHolder shared by every line row, and it carries the selection, tags, loading and expanded
 * flags and the screen states.
 */
package app.sync3

import androidx.compose.foundation.lazy.LazyListScope
import app.quavilio.ListItemLambda
import app.locale.StringBundle
import app.obveren.SessionState
import app.tsd.ui.EmptyStateBlock
import app.warehouse.ModuleStrings
import q0.R0_2
import q0.W_2

class PlanListRenderer(
    val lines: List<ArrivalLine>,
    val seats: ArrayList<DocumentReference>,
    val repository: ModuleStrings,
    val filter: StringBundle,
    val isLoading: Boolean,
    val viewState: SessionState,
    val selectedIds: LinkedHashSet<String>,
    val tags: List<LayoutTag>,
    val isExpanded: Boolean,
    val titleState: W_2<String?>,
    val pendingState: R0_2<Int>,
    val countState: W_2<Int?>,
    val errorState: W_2<Function0<Unit>?>,
    val messageState: W_2<String?>,
) : Function1<LazyListScope, Unit> {
    override operator fun invoke(lazyListScope: LazyListScope) {
        // The empty block is added alongside the items calls below, not in place of them; with
        // both lists empty, those calls add zero rows.
        if (lines.isEmpty() && seats.isEmpty()) {
            lazyListScope.item(
                content =
                    y0.a_2(
                        EmptyStateBlock(repository),
                        true,
                        -1214139811,
                    ),
            )
        }
        // Seats are added first, so they sit above the lines in the list.
        lazyListScope.items(count = seats.size, key = ListItemLambda(24, seats), contentType = ListItemLambda(25, seats), itemContent = y0.a_2(CodeState(seats, repository, 0), true, -632812321))
        val size = lines.size
        val lineKey = ListItemLambda(26, lines)
        val lineContentType = ListItemLambda(27, lines)
        val holder =
            ComposeHolder(
                lines,
                repository,
                filter,
                isLoading,
                viewState,
                selectedIds,
                tags,
                isExpanded,
                titleState,
                pendingState,
                countState,
                errorState,
                messageState,
            )
        lazyListScope.items(
            count = size,
            key = lineKey,
            contentType = lineContentType,
            itemContent = y0.a_2(holder, true, -632812321),
        )
    }
}
