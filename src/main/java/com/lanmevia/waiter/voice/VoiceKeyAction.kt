package com.lanmevia.waiter.voice

/** What a bound hardware key does (see VoiceModePrefs.bindings). */
enum class VoiceKeyAction {
    PUSH_TO_TALK, CONFIRM, CANCEL, REPEAT_LAST, NEXT_ANNOUNCEMENT
}
