package app.orders2

/** The answer to a token check: [Allowed] with its value, or [Refused]; both carry the fresh order file when one came back. */
sealed class TokenInfo
