package app.locale

/** What a [app.core.LocaleResolver] is asked to match and load; no field of it is read. */
class LocaleRequest
