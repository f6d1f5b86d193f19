package app.xml;

/**
 * Has no state, so the one shared INSTANCE serves every use.
 */
public final class XmlNameless implements Y4.d_2 {

    public static final XmlNameless INSTANCE = new XmlNameless();
}
