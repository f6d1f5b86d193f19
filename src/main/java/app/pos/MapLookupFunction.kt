/*
 * Looks up a string key in map and returns a String by kind (the key itself if missing), or a Set
 * or List (empty if missing).
 */
package app.pos

private class MapLookupFunction(private val kind: Int, private val map: Map<String, Any>) : (Any) -> Any {
  override fun invoke(o: Any): Any {
    return when (kind) {
      0 -> {
        val s = o as String
        map[s] as String? ?: s
      }

      1 -> {
        val s = o as String
        map[s] as Set<*>? ?: emptySet<Any>()
      }

      else -> {
        val s = o as String
        map[s] as List<*>? ?: emptyList<Any>()
      }
    }
  }
}
