/*
 * Finds semantics modifier nodes in a layout node's modifier chain and builds a semantics node
 * from the first one. It also adds two set helpers: a hash code sum and a bulk removal. Both
 * lookups share one private walker that scans the chain from its head, follows delegating nodes
 * through an explicit stack, and stops once no later node can hold the semantics kind bit.
 * getSemanticsNode accepts the first semantics node of any kind, while findPointerNode accepts
 * only the first one that merges descendant semantics.
 */
@file:JvmName("NodeUtils")
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_PARAMETER_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE")

package app.core

import androidx.compose.runtime.collection.MutableVector
import androidx.compose.runtime.collection.mutableVectorOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.DelegatingNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.node.SemanticsModifierNode
import androidx.compose.ui.node.pop
import androidx.compose.ui.semantics.SemanticsNode

fun getSemanticsNode(
    layoutNode: LayoutNode,
    mergingEnabled: Boolean
): SemanticsNode {
    // The !! here throws if no semantics node is found, and the one below throws if the layout
    // node has no collapsed semantics, so callers must pass a node that carries semantics.
    val outerNode = findSemanticsWrapper(layoutNode) { true }!!.node
    val config = layoutNode.collapsedSemantics
    return SemanticsNode(outerNode, mergingEnabled, layoutNode, config!!)
}

fun findPointerNode(layoutNode: LayoutNode): SemanticsModifierNode? {
    val result =
        findSemanticsWrapper(layoutNode) {
            // Returns null when no node in the chain merges its descendants' semantics.
            it.shouldMergeDescendantSemantics
        } as SemanticsModifierNode?
    return result
}

// Walks the node chain from the head, descending into delegating nodes, and returns the first
// accepted semantics node. The mask 8 is the semantics node kind.
private inline fun findSemanticsWrapper(
    layoutNode: LayoutNode,
    crossinline accept: (SemanticsModifierNode) -> Boolean
): Modifier.Node? {
    var head: Modifier.Node? = layoutNode.nodes.head
    // If the head's aggregate child kind set lacks the bit, the walk returns null without visiting
    // any node; the !! requires the chain to have a head.
    if ((head!!.aggregateChildKindSet and 8) == 0) {
        return null
    }

    var found: Modifier.Node? = null
    outer@ while (head != null) {
        if ((head.kindSet and 8) != 0) {
            var node: Modifier.Node? = head
            var stack: MutableVector<Modifier.Node>? = null

            // Depth-first walk over one chain entry: a node with exactly one semantics delegate is
            // replaced by that delegate in place. With two or more, the current node and each
            // later match are pushed and then popped last-in first-out.
            while (node != null) {
                if (node is SemanticsModifierNode) {
                    if (accept(node)) {
                        found = node
                        break@outer
                    }
                } else if ((node.kindSet and 8) != 0 && node is DelegatingNode) {
                    var child: Modifier.Node? = node.delegate
                    var matchCount = 0

                    while (child != null) {
                        if ((child.kindSet and 8) != 0) {
                            matchCount++
                            if (matchCount == 1) {
                                node = child
                            } else {
                                if (stack == null) {
                                    stack = mutableVectorOf()
                                }
                                if (node != null) {
                                    stack.add(node)
                                    node = null
                                }
                                stack.add(child)
                            }
                        }
                        child = child.child
                    }

                    // With exactly one matching delegate the loop goes on with it; in every other
                    // case the next node to visit is popped from the stack.
                    if (matchCount == 1) {
                        continue
                    }
                }
                node = stack.pop()
            }
        }

        // Stops as soon as no node further down the chain carries the semantics bit.
        if ((head.aggregateChildKindSet and 8) == 0) {
            break
        }
        head = head.child
    }
    return found
}

/**
 * Order does not matter: each element's hash code is added with Int wraparound, and a null element
 * adds 0; for example {1, 2} gives 3.
 */
fun Set<Any?>.sumHashCodes(): Int {
    var hashCodeSum = 0
    this.forEach { element ->
        hashCodeSum += element.hashCode()
    }
    return hashCodeSum
}

/**
 * Removes every element of collection from this set and reports whether anything was removed. A
 * Multiset is reduced to its distinct elements first. A Set argument larger than this set is
 * probed while iterating this set; otherwise each argument element is removed one by one, so the
 * loop runs over the smaller side.
 */
fun MutableSet<Any?>.removeAllFrom(collection: Collection<Any?>): Boolean {
    var resultCollection = collection
    if (collection is com.google.common.collect.Multiset<*>) {
        resultCollection = collection.elementSet()
    }
    if (resultCollection is Set && resultCollection.size > this.size) {
        val iterator = this.iterator()
        var changed = false

        while (iterator.hasNext()) {
            if (resultCollection.contains(iterator.next())) {
                iterator.remove()
                changed = true
            }
        }
        return changed
    } else {
        var changed = false
        for (element in resultCollection) {
            // The non-short-circuit or keeps removing after the first successful removal.
            changed = changed or this.remove(element)
        }
        return changed
    }
}
