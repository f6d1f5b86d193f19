package app.sync3

/** Reason of a write-off line; [id] is the value sent with the line and kept in the session meta. */
enum class DraftMove(val id: String) {
    SPOILED("spoiled"),
    DAMAGED("damaged"),
    EXPIRED("expired"),
    MIX_UP("mix_up"),
    OTHER("other"),
}
