/*
 * Holds four corner treatments, plus a shared zero-size corner constant.
 */
package app.ui;

public final class CornerShapes {
    public static final com.google.android.material.shape.AbsoluteCornerSize ZERO_SIZE = new com.google.android.material.shape.AbsoluteCornerSize(0.0f);
    public final com.google.android.material.shape.CornerTreatment bottomLeft;
    public final com.google.android.material.shape.CornerTreatment bottomRight;
    public final com.google.android.material.shape.CornerTreatment topLeft;
    public final com.google.android.material.shape.CornerTreatment topRight;

    /**
     * Arguments come in the order top-left, bottom-left, top-right, bottom-right, not clockwise,
     * so callers must pass the second and third in that order.
     */
    public CornerShapes(com.google.android.material.shape.CornerTreatment cornerTreatment, com.google.android.material.shape.CornerTreatment cornerTreatment2, com.google.android.material.shape.CornerTreatment cornerTreatment3, com.google.android.material.shape.CornerTreatment cornerTreatment4) {
        this.topLeft = cornerTreatment;
        this.topRight = cornerTreatment3;
        this.bottomRight = cornerTreatment4;
        this.bottomLeft = cornerTreatment2;
    }
}
