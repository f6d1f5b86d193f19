package app.core

import androidx.navigation.NavDestination
import androidx.navigation.NavGraph

abstract class SerialKindBase {
    val kind: Int = 1
    companion object {
// Follows nested graphs' start destinations down to the innermost one.
fun NavGraph.lastElement(): NavDestination = generateSequence(findNode(startDestinationId)) { if (it is NavGraph) it.findNode(it.startDestinationId) else null }.last()
    }
    /**
     * kind is always 1, so this gives the simple class name, or "SerialKind" for anonymous
     * subclasses.
     */
    override fun toString(): String = when(kind) {
1 -> this::class.simpleName ?: "SerialKind";else -> super.toString()
    }
}
