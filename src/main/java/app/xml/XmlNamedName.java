/*
 * Passes the given name to X0.b_2's constructor and adds nothing else.
 */
package app.xml;

public final class XmlNamedName extends X0.b_2 implements Y4.d_2 {

    public XmlNamedName(String name) {
        super(name);
    }
}
