package app.sync2

/** A server verdict on a command, or what a poll for one found; [raw] is the verdict's text. */
interface Outcome {
    val raw: String?
}

/** The verdict a poll or delivery returns. */
typealias CommandResponse = Outcome
