/*
 * ServeScreenContent draws one of two composables from a single class: a swipe indicator container
 * or the list of lines still to serve, picked by kind in invoke. Each secondary constructor packs
 * its arguments into the shared generic slots first to fourth, color and callback. The matching
 * render method casts those slots back to their types, so the slot order in each constructor and
 * the casts must agree. The list view groups lines by guest and hands the lines chosen by tapping
 * a serve button to onServe.
 */
package app.serve

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import format.QuantityFormat
import model.Catalog
import model.ServeLine
import strings.ServeStrings

/**
 * Holds one of two composable contents, chosen by [kind]: 0 draws the swipe indicator container,
 * any other value draws the list of lines still to serve.
 */
class ServeScreenContent private constructor(
    private val kind: Int,
    private val first: Any,
    private val second: Any,
    private val third: Any,
    private val fourth: Any,
    private val color: Color,
    private val callback: Any,
) {
    /**
     * Slot order is modifier, state, showElevation, shape, containerColor, indicator, which is the
     * order renderIndicator casts them back in.
     */
    constructor(
        modifier: Modifier,
        state: SwipeStateImpl,
        showElevation: State<Boolean>,
        shape: Shape,
        containerColor: Color,
        indicator: @Composable (SwipeState) -> Unit,
    ) : this(0, modifier, state, showElevation, shape, containerColor, indicator)

    /**
     * Unlike the parameter order, readyIds goes to the third slot, catalog to the fourth and
     * textColor to color; renderList reads them in this delegated order, so reordering here breaks
     * its casts at runtime.
     */
    constructor(
        strings: ServeStrings,
        lines: ArrayList<ServeLine>,
        textColor: Color,
        readyIds: Set<String>,
        catalog: Catalog,
        onServe: (List<ServeLine>) -> Unit,
    ) : this(1, strings, lines, readyIds, catalog, textColor, onServe)

    @Composable
    operator fun invoke() {
        when (kind) {
            0 -> renderIndicator()
            else -> renderList()
        }
    }

    @Composable
    private fun renderIndicator() {
        val state = second as SwipeStateImpl
        @Suppress("UNCHECKED_CAST")
        val showElevation = third as State<Boolean>
        val shape = fourth as Shape
        @Suppress("UNCHECKED_CAST")
        val indicator = callback as @Composable (SwipeState) -> Unit
        // The box is shifted up by its own height, so at residual 0 it sits just above its normal
        // top edge and slides down as the pull grows; with a height of 40 and residual 25,
        // translationY is -15.
        Box(
            modifier = (first as Modifier)
                .size(SwipeIndicatorDefaults.containerSize)
                .graphicsLayer { translationY = state.residual.floatValue - size.height }
                .shadow(
                    elevation = if (showElevation.value) SwipeIndicatorDefaults.elevation else 0.dp,
                    shape = shape,
                    clip = true,
                )
                .background(color = color, shape = shape),
        ) {
            // The indicator gets the whole state, so it can read residual and the open flag
            // itself.
            indicator(state)
        }
    }

    @Composable
    private fun renderList() {
        val strings = first as ServeStrings
        @Suppress("UNCHECKED_CAST")
        val lines = second as List<ServeLine>
        @Suppress("UNCHECKED_CAST")
        val readyIds = third as Set<String>
        val catalog = fourth as Catalog
        @Suppress("UNCHECKED_CAST")
        val onServe = callback as (List<ServeLine>) -> Unit
        Column(
            modifier = Modifier.padding(10.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            // The "{n}" placeholder becomes the line count, so three lines put "3" in the title.
            Text(
                text = strings.toServeTitle.replace("{n}", lines.size.toString()),
                color = color,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleSmall,
            )
            // Lines are grouped by guest only when some line names a guest; otherwise they form one untitled group (-1).
            val groups: List<Pair<Int, List<ServeLine>>> = if (lines.none { (it.guest ?: 0) > 0 }) {
                listOf(-1 to lines)
            } else {
                // Negative or missing guests fall into key 0. For guests [2, null, 1, 2] the keys
                // are 2, 0 and 1 in insertion order, and the output order is 1, 2, then 0, so
                // numbered guests come first in ascending order and the shared group comes last.
                val byGuest = LinkedHashMap<Int, MutableList<ServeLine>>()
                for (line in lines) {
                    byGuest.getOrPut((line.guest ?: 0).coerceAtLeast(0)) { ArrayList() }.add(line)
                }
                (byGuest.keys.filter { it > 0 }.sorted() + listOfNotNull(if (byGuest.containsKey(0)) 0 else null))
                    .map { it to byGuest.getValue(it) }
            }
            for ((guest, guestLines) in groups) {
                // The ungrouped case (-1) draws no header, guest 0 gets the shared header, and
                // positive guests get the numbered header.
                if (guest >= 0) {
                    val headers = strings.guestHeaders
                    Text(
                        text = if (guest > 0) headers.numbered.replace("{n}", guest.toString()) else headers.shared,
                        modifier = Modifier.testTag("to-serve-guest-$guest"),
                        color = Color(0xFF0369A1),
                        fontWeight = FontWeight.SemiBold,
                        style = MaterialTheme.typography.labelLarge,
                    )
                }
                for (line in guestLines) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Column(modifier = Modifier.weight(1f)) {
                            // A null fractional flag is treated as false.
                            val quantity = QuantityFormat.format(line.quantity, line.fractional == true)
                            // The name comes from the line's own name, then the catalog entry for
                            // itemKey, and finally the raw itemKey.
                            val name = line.name ?: catalog.names[line.itemKey] ?: line.itemKey
                            Text(text = "$quantity $name", fontWeight = FontWeight.Medium)
                            // A null or blank note draws no note row.
                            val note = line.note?.takeUnless { it.isBlank() }
                            if (note != null) {
                                Text(
                                    text = "\u270e $note",
                                    color = Color(0xFF6D28D9),
                                    style = MaterialTheme.typography.bodySmall,
                                )
                            }
                        }
                        // Each button serves only its own line, wrapped in a one-element list, and
                        // is disabled once the line's id is in readyIds.
                        Button(
                            onClick = { onServe(listOf(line)) },
                            modifier = Modifier.heightIn(min = 48.dp).testTag("serve-line-${line.id}"),
                            enabled = line.id !in readyIds,
                            colors = ButtonDefaults.buttonColors(
                                containerColor = Color(0xFF16A34A),
                                contentColor = Color.White,
                            ),
                        ) {
                            Text(strings.serveLabel)
                        }
                    }
                }
            }
            // Serve-all appears only with two or more lines and passes the whole list. The third
            // positional argument is enabled, so one line that is already ready disables the
            // button.
            if (lines.size > 1) {
                OutlinedButton(
                    { onServe(lines) },
                    Modifier.fillMaxWidth().heightIn(min = 48.dp).testTag("serve-all-ready"),
                    lines.none { it.id in readyIds },
                ) {
                    Text(strings.serveAllLabel.replace("{n}", lines.size.toString()))
                }
            }
        }
    }
}
