package app.core

/** Result of one v2 send: [app.telemetry.EmptyDefaults] (not sent) or [app.telemetry.TimedRef] (remaining batch, retry time). */
abstract class SendOutcome
