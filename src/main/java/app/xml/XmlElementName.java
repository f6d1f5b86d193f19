/*
 * Abstract and member-less; it joins X0.b_2's behavior with the Y4.d_2 type.
 */
package app.xml;

public abstract class XmlElementName extends X0.b_2 implements Y4.d_2 {
}
