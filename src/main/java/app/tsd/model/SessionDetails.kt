package app.tsd.model

/** What the cell count screen reads of its session: [summary], the cells the session still reports to count. */
data class SessionDetails(val summary: List<String>)
