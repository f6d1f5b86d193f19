package app.serve

/** The serve list's pull-to-dismiss state, as the indicator sees it; [SwipeStateImpl] holds it. */
interface SwipeState
