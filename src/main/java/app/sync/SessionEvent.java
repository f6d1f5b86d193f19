package app.sync;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SessionEvent {
    SIGN_OUT, PERSON_CHANGED, ACCOUNT_CHANGED, ROLE_REVOKED;

    /**
     * Built once from values(); getEntries() returns this same list on every call.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
