/*
 * Holds two shared statics: a Set of the strings confirmed and seated, built by setOf, and one
 * SecureRandom instance.
 */
package app.pos;

import java.security.SecureRandom;
import java.util.Set;

public abstract class CachedRandomSets {
    public static final Set confirmedOrSeatedStates = kotlin.collections.SetsKt.setOf(new String[]{"confirmed", "seated"});
    public static final SecureRandom secureRandom = new SecureRandom();
}
