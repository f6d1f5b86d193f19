/*
 * Member-less trait; INSTANCE is the shared value, and equals is not overridden, so instances
 * compare by identity.
 */
package app.xml;

public final class XmlNameless implements aws.smithy.kotlin.runtime.serde.FieldTrait {

    public static final XmlNameless INSTANCE = new XmlNameless();
}
