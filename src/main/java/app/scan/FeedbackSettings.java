/*
 * Immutable value holding feedback choices: a sound flag, a volume, and vibration and flash flags.
 * equals, hashCode and toString all cover the four fields.
 */
package app.scan;

public final class FeedbackSettings {
    public final boolean sound;
    public final int volume;
    public final boolean vibration;
    public final boolean flash;

    /**
     * Volume comes first here, unlike the field order, so arguments must not be passed in field
     * order. The volume is stored as given, with no range check.
     */
    public FeedbackSettings(int volume, boolean sound, boolean vibration, boolean flash) {
        this.sound = sound;
        this.volume = volume;
        this.vibration = vibration;
        this.flash = flash;
    }

    @Override
    public String toString() {
        return "FeedbackSettings(sound=" + this.sound + ", volume=" + this.volume + ", vibration=" + this.vibration + ", flash=" + this.flash + ")";
    }

    @Override
    public int hashCode() {
        // Example with sound=true, volume=5, vibration=false, flash=false: 1231*31=38161; add 5
        // and multiply by 31 to get 1183146; add 1237 and multiply by 31 to get 36715873; add 1237
        // to get 36717110.
        int result = Boolean.hashCode(this.sound) * 31;
        result = ((result + this.volume) * 31 + Boolean.hashCode(this.vibration)) * 31;
        return Boolean.hashCode(this.flash) + result;
    }

    @Override
    public boolean equals(Object other) {
        // Compares the same four fields that hashCode uses, so equal objects hash alike.
        if (this == other) {
            return true;
        } else if (!(other instanceof FeedbackSettings)) {
            return false;
        } else {
            FeedbackSettings settings = (FeedbackSettings)other;
            if (this.sound != settings.sound) {
                return false;
            } else if (this.volume != settings.volume) {
                return false;
            } else if (this.vibration != settings.vibration) {
                return false;
            } else {
                return this.flash == settings.flash;
            }
        }
    }
}
