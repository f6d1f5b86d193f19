package app.core

import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.currentCompositeKeyHash
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.LocalSaveableStateRegistry
import app.xml.QualifiedName

/** Hands the writer a name without a prefix. */
fun writeName(writer: NoOpSlotReusePolicy, name: String) {
    writer.write(QualifiedName(name, null))
}

@Composable
fun rememberSaveableValue(
    inputs: Array<Any?>,
    saver: JobRef = DefaultSavers.auto,
    key: String? = null,
    init: () -> Any?,
): Any? {
    // An empty key counts as no key; the position in the composition is used instead.
    val finalKey = key?.takeIf { it.isNotEmpty() } ?: currentCompositeKeyHash.toString(36)
    // With no registry, nothing is restored and init() supplies the value.
    val registry = LocalSaveableStateRegistry.current

    // Restored from the registry when it holds a value under this key, otherwise created;
    // either way only once, then kept across recompositions.
    val holder =
        remember {
            // The stored value is taken out of the registry, so it is restored at most once per
            // key.
            val stored = registry?.consumeRestored(finalKey)
            // If restore returns null, init() is used.
            val restored = if (registry != null && stored != null) saver.restore(stored) else null
            SaveableHolder(saver, registry, finalKey, restored ?: init(), inputs)
        }

    // The kept value only counts while the inputs are the same as when it was stored.
    val value =
        (if (inputs.contentEquals(holder.inputs)) holder.value else null)
            ?: init()

    // After each composition the holder gets the current saver, registry, key, value and inputs.
    SideEffect { holder.update(saver, registry, finalKey, value, inputs) }

    return value
}

/**
 * Opens an element: a frame one level below the current top is pushed onto the stack.
 */
fun startElement(
    writer: NoOpSlotReusePolicy,
    name: String,
) {
    val stack = writer.stack
    val parent = stack.lastOrNull()
    // The root element gets level 0, and a child of a level-2 frame gets level 3.
    val level = (parent?.level ?: -1) + 1
    val qName = QualifiedName(name, null)
    val indent = writer.indent

    // The pending attributes go to the new frame and are cleared for the next element; the frame
    // is linked into its parent's children before it goes on top of the stack.
    val frame = ElementFrame(indent, level, qName, writer.attrs)
    writer.attrs.clear()
    // The root element has no parent, so it is only pushed onto the stack.
    parent?.children?.add(FrameLink(frame))
    stack.addLast(frame)
}
