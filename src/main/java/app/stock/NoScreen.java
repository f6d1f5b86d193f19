/*
 * A stateless singleton TaskResult. equals accepts any NoScreen and hashCode returns a fixed
 * constant, so every instance compares equal and hashes alike.
 */
package app.stock;

public final class NoScreen implements TaskResult {
    public static final NoScreen INSTANCE = new NoScreen();

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof NoScreen)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return 1803016856;
    }

    @Override
    public final String toString() {
        return "NoScreen";
    }
}
