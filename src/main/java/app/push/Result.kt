package app.push

/** The outcome of one push API call: [Ok] with the parsed value or [Failed] with a code. */
internal sealed class Result
