package app.core

import app.dispatch2.ContentLambda
import app.ui2.NamespaceEntry
import app.xml.QualifiedName

/** Builds a saver from a save function and a restore function. */
fun createDerivedState(
    save: Function2<Any?, Any?, Any?>,
    restore: Function1<Any?, Any?>,
): JobRef =
    JobRef(ContentLambda(save, 12), restore, false, 29)

/** Opens an element, first declaring the given namespace on it. */
fun startTagWithNamespace(
    writer: NoOpSlotReusePolicy,
    name: String,
    namespace: NamespaceEntry?,
) {
    if (namespace != null) {
        val uri: String = namespace.uri
        val prefix: String? = namespace.prefix
        // With no prefix this is the default-namespace attribute "xmlns"; with a prefix it becomes
        // "xmlns:prefix".
        val qName: QualifiedName = if (prefix == null) QualifiedName("xmlns", null) else QualifiedName(local = prefix, prefix = "xmlns")
        writer.attrs[qName] = uri
    }
    // The declaration has to be pending before this call, which moves pending attributes onto the
    // new element.
    startElement(writer, name)
}
