package text.locale

/** A lock object a Room database's singleton is built under; [id] tells the databases' locks apart. */
class ContextKey(val id: Int)
