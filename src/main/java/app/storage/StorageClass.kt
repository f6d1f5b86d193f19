package app.storage

/** Storage class of a stored object, as `app.core.StorageClassParser` reads it. */
sealed class StorageClass

object Standard : StorageClass()
object StandardIa : StorageClass()
object OneZoneIa : StorageClass()
object IntelligentTiering : StorageClass()
object ReducedRedundancy : StorageClass()
object Glacier : StorageClass()
object GlacierIr : StorageClass()
object DeepArchive : StorageClass()
object ExpressOneZone : StorageClass()
object Outposts : StorageClass()
object Snow : StorageClass()

/** A class the parser does not know, kept as its raw text. */
class CustomStorageClass(val value: String) : StorageClass()
