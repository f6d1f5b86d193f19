package model

/** Item names by item key, for lines that carry no name of their own. */
data class Catalog(val names: Map<String, String> = emptyMap())
