package app.graphics

/** A solid-colour fill (an icon path's brush). */
typealias PendingTimestampsBlock = androidx.compose.ui.graphics.SolidColor
