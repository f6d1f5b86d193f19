package app.receiving

/** What the receiving screen works on: a session draft or an invoice being recognised. */
interface SessionEntry
