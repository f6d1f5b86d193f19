/*
 * Singleton field trait: every instance equals every other, hashes to one fixed constant and
 * prints the same text. This keeps equals and hashCode consistent for hash-based collections.
 */
package app.xml;

/**
 * XML trait naming every element of a collection "member".
 */
public final class XmlCollectionName implements aws.smithy.kotlin.runtime.serde.FieldTrait {

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof XmlCollectionName)) return false;

        // Compares the literal with itself, so this check never returns false.
        if (!"member".equals("member")) return false;

        return true;
    }

    @Override
    public int hashCode() {
        return -1077769574;
    }

    @Override
    public String toString() {
        return "XmlCollectionName(element=member)";
    }

    public static final XmlCollectionName INSTANCE = new XmlCollectionName();
}
