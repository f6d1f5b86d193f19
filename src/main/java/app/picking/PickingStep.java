package app.picking;

import app.camera.EnumSupport;

public enum PickingStep {
    ROUTE,
    PLACES,
    CHECK;

    /**
     * Cached at class load; ROUTE, PLACES and CHECK keep their ordinal order in it.
     */
    private static final Ea.a_2 ENTRIES = EnumSupport.enumEntries(PickingStep.values());

    public static Ea.a_2 getEntries() {
        return ENTRIES;
    }
}
