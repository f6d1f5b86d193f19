/*
 * Zero-argument action writing two q0.W_2 holders by kind: kind 0 sets mode to SearchMode.FIND and
 * query to null, kind 1 sets mode to null and query to false, any other kind inverts the Boolean
 * in mode.
 */
package app.tsd.ui

class ResetActionLambda(
    val mode: q0.W_2<Any?>,
    val query: q0.W_2<Any?>,
    val kind: Int
) : kotlin.jvm.internal.Lambda<Any?>(0), Ka.a_2<Any?>
{
    override fun invoke(): Any?
    {
        val unit = Unit
        if (kind != 0)
        {
            if (kind != 1)
            {
                val flag = mode.value as Boolean
                mode.value = !flag
                // Only a flip to false clears query to the empty string; a flip to true leaves
                // query as it was.
                if (!(mode.value as Boolean))
                {
                    query.value = ""
                }
                return unit
            }
            mode.value = null
            query.value = false
            return unit
        }
        val find = SearchMode.FIND
        SearchMode.entries
        mode.value = find
        query.value = null
        return unit
    }
}
