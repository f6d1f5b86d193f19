package app.picking

/** What a pick-list scan or action led to; shown as the status line of the picking screen. */
interface PickOutcome
