/*
 * Carries one final integer code as a subclass of xb.m_2.
 */
package app.cache;

public final class StatusBody extends coil.decode.ImageSource.Metadata {
    public final int code;

    public StatusBody(int code) {
        this.code = code;
    }
}
