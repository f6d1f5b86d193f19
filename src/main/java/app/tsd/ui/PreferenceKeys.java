/*
 * Static holder for eight Compose lambda wrappers, each built once when the class is initialised
 * and then shared by every composition that reads the field. Each wraps a fixed singleton block
 * from ScreenSectionLambda or ContextLambda together with its own integer key, and tracking is
 * switched off for all of them.
 */
package app.tsd.ui;

public abstract class PreferenceKeys {
    public static final androidx.compose.runtime.internal.ComposableLambdaImpl contextALambda;
    public static final androidx.compose.runtime.internal.ComposableLambdaImpl contextBLambda;
    public static final androidx.compose.runtime.internal.ComposableLambdaImpl contextCLambda;
    public static final androidx.compose.runtime.internal.ComposableLambdaImpl textLambda;
    public static final androidx.compose.runtime.internal.ComposableLambdaImpl actionLambda;
    public static final androidx.compose.runtime.internal.ComposableLambdaImpl minusButtonLambda;
    public static final androidx.compose.runtime.internal.ComposableLambdaImpl plusButtonLambda;
    public static final androidx.compose.runtime.internal.ComposableLambdaImpl spacer16Lambda;

    static {
        // Compose uses the integer as the group key for the lambda, so each wrapper keeps a
        // distinct constant; changing one changes how composition identifies that group.
        ScreenSectionLambda block = ScreenSectionLambda.contextA;
        contextALambda = new androidx.compose.runtime.internal.ComposableLambdaImpl(2132165942, false, block);
        ScreenSectionLambda block2 = ScreenSectionLambda.contextB;
        contextBLambda = new androidx.compose.runtime.internal.ComposableLambdaImpl(-108128083, false, block2);
        ScreenSectionLambda block3 = ScreenSectionLambda.contextC;
        contextCLambda = new androidx.compose.runtime.internal.ComposableLambdaImpl(458326598, false, block3);
        // These two wrap blocks from ContextLambda; the other six wrap ScreenSectionLambda blocks.
        ContextLambda block4 = ContextLambda.textLambda;
        textLambda = new androidx.compose.runtime.internal.ComposableLambdaImpl(-1870622405, false, block4);
        ContextLambda block5 = ContextLambda.actionLambda;
        actionLambda = new androidx.compose.runtime.internal.ComposableLambdaImpl(1502967666, false, block5);
        ScreenSectionLambda block6 = ScreenSectionLambda.minusButton;
        minusButtonLambda = new androidx.compose.runtime.internal.ComposableLambdaImpl(23122580, false, block6);
        ScreenSectionLambda block7 = ScreenSectionLambda.plusButton;
        plusButtonLambda = new androidx.compose.runtime.internal.ComposableLambdaImpl(1693351243, false, block7);
        ScreenSectionLambda block8 = ScreenSectionLambda.spacer16Item;
        spacer16Lambda = new androidx.compose.runtime.internal.ComposableLambdaImpl(-1660198370, false, block8);
    }
}
