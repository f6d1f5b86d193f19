package app.storage

import java.io.File

/** The directory that holds the product lookup's saved data, in format [version]. */
class LookupStore(val version: Int, val dir: File)
