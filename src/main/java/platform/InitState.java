package platform;

import app.camera.EnumSupport;

public enum InitState {
    NOT_INITIALIZED,
    INITIALIZED,
    EXPLICIT_CONFIG,
    EXPLICIT_INSTANCE;

    /**
     * Built once at class load, so getEntries never copies values() again.
     */
    private static final Ea.a_2 ENTRIES = EnumSupport.enumEntries(InitState.values());

    public static Ea.a_2 getEntries() {
        return ENTRIES;
    }
}
