package app.pos.model

import app.pos.DraftEntry

// The taking screen's menu helpers over the location's categories and draft lines.

/** The line's chosen options as its display name lists them after the item name, e.g. "Large, Extra cheese". */
fun modifierSummary(line: DraftEntry): String =
    line.displayName.removePrefix(line.name).trim().removeSurrounding("(", ")")
