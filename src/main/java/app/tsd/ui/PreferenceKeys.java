package app.tsd.ui;

/**
 * Holds no keys: each field wraps one ScreenSectionLambda or ContextLambda block.
 */
public abstract class PreferenceKeys {
    public static final y0.a_2 contextALambda;
    public static final y0.a_2 contextBLambda;
    public static final y0.a_2 contextCLambda;
    public static final y0.a_2 textLambda;
    public static final y0.a_2 actionLambda;
    public static final y0.a_2 minusButtonLambda;
    public static final y0.a_2 plusButtonLambda;
    public static final y0.a_2 spacer16Lambda;

    static {
        // Every wrapper is built once when the class loads, so repeated reads return the same
        // instance and no block is wrapped twice.
        ScreenSectionLambda block = ScreenSectionLambda.contextA;
        contextALambda = new y0.a_2(block, false, 2132165942);
        ScreenSectionLambda block2 = ScreenSectionLambda.contextB;
        contextBLambda = new y0.a_2(block2, false, -108128083);
        ScreenSectionLambda block3 = ScreenSectionLambda.contextC;
        contextCLambda = new y0.a_2(block3, false, 458326598);
        ContextLambda block4 = ContextLambda.textLambda;
        textLambda = new y0.a_2(block4, false, -1870622405);
        ContextLambda block5 = ContextLambda.actionLambda;
        actionLambda = new y0.a_2(block5, false, 1502967666);
        ScreenSectionLambda block6 = ScreenSectionLambda.minusButton;
        minusButtonLambda = new y0.a_2(block6, false, 23122580);
        ScreenSectionLambda block7 = ScreenSectionLambda.plusButton;
        plusButtonLambda = new y0.a_2(block7, false, 1693351243);
        ScreenSectionLambda block8 = ScreenSectionLambda.spacer16Item;
        spacer16Lambda = new y0.a_2(block8, false, -1660198370);
    }
}
