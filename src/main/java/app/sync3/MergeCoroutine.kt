/*
 * Adds to mapState the products that the current line entities and the plan lines refer to but
 * that mapState does not hold yet. Ids from valuesState (null ids skipped) and planLines are
 * merged into a set. Each missing id is looked up in the session snapshot, ids with no product are
 * skipped, and the map is replaced once at the end.
 */
package app.sync3

import app.obveren.SessionState
import app.tsd.TsdProduct
import app.tsd.store.LineEntity
import q0.W_2

@Suppress(
    "LocalVariableName",
    "Anonymous",
    "MagicNumber",
    "UNCHECKED_CAST",
    "EXPERIMENTAL_API_USAGE",
    "OPT_IN_USAGE",
    "OPT_IN_USAGE_ERROR",
    "WildcardImport",
    "NON_EXPORTABLE_TYPE",
    "FunctionName",
    "BlockingMethodInNonBlockingContext",
    "DeferredResultUnused",
    "AssignedValueIsNeverRead",
    "UnreachableCode",
    "RedundantSetter",
    "ReplaceAssociateFunction",
    "IntroduceWhenSubject",
    "RemoveExplicitTypeArguments",
    "NestedLambdaShadowedImplicitParameter",
    "IntroduceWhenSubject",
    "UnusedMaterial3ScaffoldPaddingParameter",
)
internal suspend fun merge(
    planLines: List<PlanLine>,
    valuesState: W_2<List<LineEntity>>,
    mapState: W_2<Map<String, TsdProduct>>,
    session: SessionState,
): Unit {
    val productIds = ArrayList<String>()
    val lineIterator = valuesState.value.iterator()
    while (lineIterator.hasNext()) {
        val line = lineIterator.next()
        val pid = line.productId
        if (pid != null) productIds.add(pid)
    }
    // Example: line ids a, null, b and plan ids b, c give the set {a, b, c}; if the map already
    // holds a, toFetch becomes {b, c}.
    val pids = (productIds + planLines.map { it.productId }).toSet()
    // Only products not yet in the map are loaded.
    val toFetch = pids - mapState.value.keys
    // Returning here leaves mapState unassigned when nothing is missing.
    if (toFetch.isEmpty()) return
    // The final map is built from this snapshot, so any change made to mapState between here and
    // the assignment below is replaced.
    val current = mapState.value
    val idIterator = toFetch.iterator()
    val fetched = ArrayList<Pair<String, TsdProduct>>()
    while (idIterator.hasNext()) {
        val pid2 = idIterator.next()
        val p = session.snapshot.getProductById(session.scope, pid2)
        val pair = if (p != null) { Pair(pid2, p) } else { null }
        if (pair != null) fetched.add(pair)
    }
    // Adding the pairs to the map puts each fetched product under its id and overrides any key
    // already present.
    mapState.value = current + fetched
    return
}
