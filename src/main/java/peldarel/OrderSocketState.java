package peldarel;

import app.camera.EnumSupport;

public enum OrderSocketState {
    Disconnected,
    Connecting,
    Connected;

    /**
     * Built once at class load; getEntries always returns this same object.
     */
    private static final Ea.a_2 ENTRIES = EnumSupport.enumEntries(OrderSocketState.values());

    public static Ea.a_2 getEntries() {
        return ENTRIES;
    }
}
