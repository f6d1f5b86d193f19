package app.marking

/**
 * The marking state of one user and warehouse: the UPD chosen for each draft ([database]), box links
 * ([cache], [pending]) and the cached UPDs by id ([graph]). Held in memory; [MarkingCache] also
 * keeps it in a file.
 */
open class StateHolder {
    val database = LinkedHashMap<String, String>()
    val cache = LinkedHashMap<String, String>()
    val pending = LinkedHashMap<String, String>()
    val graph = LinkedHashMap<String, UpdateRecord>()

    /** Sets the UPD id of a draft key; null removes it. */
    fun putSessionKeyValue(key: String, value: String?) {
        if (value == null) database.remove(key) else database[key] = value
        notifyChanged()
    }

    fun putUpd(doc: UpdateRecord) = putEntry(doc)

    open fun putEntry(value: UpdateRecord) {
        graph[value.updId] = value
        notifyChanged()
    }

    /** Called after every change. */
    open fun notifyChanged() {}
}
