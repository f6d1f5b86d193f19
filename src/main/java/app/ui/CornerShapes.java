package app.ui;

public final class CornerShapes {
    public static final X8.a_2 ZERO_SIZE = new X8.a_2(0.0f);
    public final X8.c_2 bottomLeft;
    public final X8.c_2 bottomRight;
    public final X8.c_2 topLeft;
    public final X8.c_2 topRight;

    /**
     * The argument order is topLeft, bottomLeft, topRight, bottomRight, not clockwise from the
     * top-left corner.
     */
    public CornerShapes(X8.c_2 cornerTreatment, X8.c_2 cornerTreatment2, X8.c_2 cornerTreatment3, X8.c_2 cornerTreatment4) {
        this.topLeft = cornerTreatment;
        this.topRight = cornerTreatment3;
        this.bottomRight = cornerTreatment4;
        this.bottomLeft = cornerTreatment2;
    }
}
