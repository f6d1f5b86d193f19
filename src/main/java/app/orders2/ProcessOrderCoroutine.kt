/*
 * Resolves a staff access name and then roles from the print queue, publishing each into
 * staffAccess only while the caller's generation still matches loadGeneration; any exception or
 * null result ends processing early.
 */
package app.orders2

public class ProcessOrderCoroutine {
public suspend fun processOrder(processor: OrderRepository, generation: Int) {
    val accessName = runCatching { processor.printQueue.resolveName() }.getOrNull()
        ?: return

    // Results are published only while the load generation is unchanged
    if (generation == processor.loadGeneration) {
        processor.staffAccess.value = accessName
    }

    val accessRoles = runCatching { processor.printQueue.resolveRoles() }.getOrNull()
        ?: return
    // Checked again after the second resolve because the generation may have changed in between;
    // the roles then replace the earlier name.
    if (generation != processor.loadGeneration) return
    processor.staffAccess.value = accessRoles
}
}
