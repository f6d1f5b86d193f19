/*
 * Two shared Compose lambda wrappers, built once at class initialisation around
 * ScreenSectionLambda blocks, each with its own group key and with tracking off.
 */
package app.tsd.ui;

public abstract class ScreenSectionLambdas {
    public static final androidx.compose.runtime.internal.ComposableLambdaImpl divider12Lambda;
    public static final androidx.compose.runtime.internal.ComposableLambdaImpl spacer8Lambda;

    static {
        ScreenSectionLambda block = ScreenSectionLambda.divider8Item;
        // spacer8Lambda wraps divider8Item, and divider12Lambda wraps spacer12Item.
        spacer8Lambda = new androidx.compose.runtime.internal.ComposableLambdaImpl(248913801, false, block);
        ScreenSectionLambda block2 = ScreenSectionLambda.spacer12Item;
        divider12Lambda = new androidx.compose.runtime.internal.ComposableLambdaImpl(1818527459, false, block2);
    }
}
