/*
 * Phases of a voice interaction; partial transcripts reach the UI only during Listening.
 */
package app.voice;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ListeningState {
    Idle,
    Listening,
    Processing,
    Confirming,
    Speaking;

    private static final EnumEntries<ListeningState> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<ListeningState> getEntries() {
        return $ENTRIES;
    }
}
