package app.sync2

/** What delivering a command gave. */
interface DeliveryOutcome

typealias CommandResult = DeliveryOutcome

/** The server answered with [outcome]. */
data class AnsweredResult(val outcome: Outcome) : DeliveryOutcome

/** Not accepted this time; try again after [retryAfterMs] (null: the backoff decides). */
data class RetryableResult(val retryAfterMs: Long?, val detail: String) : DeliveryOutcome

/** The request never left: no connection could be made. */
data class NotDeliveredResult(val detail: String) : DeliveryOutcome

/** The request may have reached the server but no answer came back. */
data class LostResult(val detail: String) : DeliveryOutcome
