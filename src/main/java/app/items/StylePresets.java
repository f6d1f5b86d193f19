/*
 * Keeps three shared composable lambda wrappers, primary, secondary and tertiary, each around the
 * matching ActorRelation content under its own fixed key. Because they are static final, every
 * caller reuses the same three instances instead of building new ones.
 */
package app.items;

public abstract class StylePresets {
    public static final androidx.compose.runtime.internal.ComposableLambdaImpl primaryStyle = new androidx.compose.runtime.internal.ComposableLambdaImpl(-1305771965, false, ActorRelation.PRIMARY_CONTENT);

    public static final androidx.compose.runtime.internal.ComposableLambdaImpl secondaryStyle = new androidx.compose.runtime.internal.ComposableLambdaImpl(-1173608198, false, ActorRelation.SECONDARY_CONTENT);

    public static final androidx.compose.runtime.internal.ComposableLambdaImpl tertiaryStyle = new androidx.compose.runtime.internal.ComposableLambdaImpl(1646675629, false, ActorRelation.TERTIARY_CONTENT);
}
