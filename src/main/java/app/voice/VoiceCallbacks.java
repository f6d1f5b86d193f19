/*
 * Interface with no methods, usable only as a type.
 */
package app.voice;

public interface VoiceCallbacks {
}
