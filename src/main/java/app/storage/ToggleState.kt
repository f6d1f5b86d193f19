package app.storage

/** An on/off setting of a stored resource, as `app.core.ToggleStateParser` reads it. */
sealed class ToggleState

object OnToggle : ToggleState()

object OffToggle : ToggleState()

/** A state the parser does not know, kept as its raw text. */
class CustomToggle(val value: String) : ToggleState()
