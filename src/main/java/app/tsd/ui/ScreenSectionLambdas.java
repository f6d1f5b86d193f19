package app.tsd.ui;

public abstract class ScreenSectionLambdas {
    public static final y0.a_2 divider12Lambda;
    public static final y0.a_2 spacer8Lambda;

    static {
        // Both wrappers are built once at class load and shared by every use.
        ScreenSectionLambda block = ScreenSectionLambda.spacer8Item;
        spacer8Lambda = new y0.a_2(block, false, 248913801);
        ScreenSectionLambda block2 = ScreenSectionLambda.divider12Item;
        divider12Lambda = new y0.a_2(block2, false, 1818527459);
    }
}
