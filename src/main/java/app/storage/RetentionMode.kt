package app.storage

/** Object-lock retention mode of a stored object, as `app.core.RetentionModeParser` reads it. */
sealed class RetentionMode

object ComplianceRetention : RetentionMode()

object GovernanceRetention : RetentionMode()

/** A mode the parser does not know, kept as its raw text. */
class CustomRetention(val value: String) : RetentionMode()
