package app.pos

/** The hall panel's tabs; HallSheetContent picks each tab's body by ordinal. */
enum class HallTab { SCHEME, RESERVATIONS, CALLS }
