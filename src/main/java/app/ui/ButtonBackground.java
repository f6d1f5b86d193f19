/*
 * Builds and updates the layered background of a MaterialButton. updateBackground creates three
 * g_2 drawables from the current shape appearance: a main one and a surface one stacked in a
 * LayerDrawable and inset by the four inset fields, plus a third used as the mask of a
 * RippleDrawable. That ripple becomes the button's background. The getters reach back into the
 * ripple to find the pieces, so setShapeAppearance, updateStrokes and updatePadding act on
 * whatever updateBackground built last. Before the first build the getters return null, so
 * setShapeAppearance only stores the model and updateStrokes does nothing.
 */
package app.ui;

import Q1.X_2;

import X8.f_2;
import X8.g_2;
import X8.k;
import X8.v_2;

import app.journal.sync.i_2;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;

import com.google.android.material.button.MaterialButton;

import java.lang.reflect.Field;

public final class ButtonBackground {
    public final MaterialButton button;
    /**
     * Set by updateBackground. Its layer 0 is the InsetDrawable that wraps the surface and main
     * layers, and layer 1 is the mask.
     */
    public RippleDrawable rippleDrawable;
    /**
     * The mask drawable from the last updateBackground.
     */
    public g_2 shape;
    public k shapeAppearance;
    public int insetBottom = 0;
    public int insetTop = 0;
    public int insetRight = 0;
    public int insetLeft = 0;
    public int strokeWidth = 0;
    public boolean hasTint = false;
    /**
     * When true, updatePadding keeps the existing background instead of rebuilding it.
     */
    public boolean checkable = false;
    public boolean checkedState = false;
    public boolean pressed = false;
    public int strokeColorId = 0;
    public int strokeInset = 0;
    public ColorStateList tintList = null;
    public PorterDuff.Mode tintMode = null;
    public ColorStateList rippleColor = null;
    public ColorStateList rippleColorList = null;

    public ButtonBackground(MaterialButton materialButton, k shapeAppearanceModel) {
        this.button = materialButton;
        this.shapeAppearance = shapeAppearanceModel;
    }

    /**
     * Returns layer 2 when the ripple has more than two layers, otherwise layer 1. With the two
     * layers updateBackground creates (content and mask), this is the same object as shape.
     * Returns null when there is no ripple or it has only one layer.
     */
    public final v_2 getRippleShape() {
        LayerDrawable layerDrawable = this.rippleDrawable;
        if (layerDrawable == null || layerDrawable.getNumberOfLayers() <= 1) {
            return null;
        }
        return this.rippleDrawable.getNumberOfLayers() > 2 ? (v_2) this.rippleDrawable.getDrawable(2) : (v_2) this.rippleDrawable.getDrawable(1);
    }

    /**
     * surface=true returns layer 0 of the inner LayerDrawable (the surface drawable), and false
     * returns layer 1 (the main drawable). This relies on ripple layer 0 being an InsetDrawable
     * over a LayerDrawable, as updateBackground builds it.
     */
    public final g_2 getShapeDrawable(boolean surface) {
        LayerDrawable layerDrawable = this.rippleDrawable;
        if (layerDrawable == null || layerDrawable.getNumberOfLayers() <= 0) {
            return null;
        }
        return (g_2) ((LayerDrawable) ((InsetDrawable) this.rippleDrawable.getDrawable(0)).getDrawable()).getDrawable(!surface ? 1 : 0);
    }

    /**
     * The model is stored first so that a later updateBackground uses it, then pushed into each
     * existing drawable. Each getter runs twice because it reads the ripple again each time rather
     * than caching.
     */
    public final void setShapeAppearance(k shapeAppearanceModel) {
        this.shapeAppearance = shapeAppearanceModel;
        if (getShapeDrawable(false) != null) {
            getShapeDrawable(false).setShapeAppearanceModel(shapeAppearanceModel);
        }
        if (getShapeDrawable(true) != null) {
            getShapeDrawable(true).setShapeAppearanceModel(shapeAppearanceModel);
        }
        if (getRippleShape() != null) {
            getRippleShape().setShapeAppearanceModel(shapeAppearanceModel);
        }
    }

    public final void updateBackground() {
        // Main drawable: gets tintList, tintMode when one is set, strokeWidth in A.k and
        // rippleColor in A.d.
        g_2 materialShapeDrawable = new g_2(this.shapeAppearance);
        MaterialButton materialButton = this.button;
        materialShapeDrawable.h(materialButton.getContext());
        J1.a_2.h(materialShapeDrawable, this.tintList);
        PorterDuff.Mode mode = this.tintMode;
        if (mode != null) {
            J1.a_2.i(materialShapeDrawable, mode);
        }
        float width = this.strokeWidth;
        ColorStateList colorStateList = this.rippleColor;
        materialShapeDrawable.A.k = width;
        materialShapeDrawable.invalidateSelf();
        f_2 materialShapeDrawableState = materialShapeDrawable.A;
        // onStateChange runs only when A.d now holds a different object, so the drawable
        // re-evaluates its current state against the new list.
        if (materialShapeDrawableState.d != colorStateList) {
            materialShapeDrawableState.d = colorStateList;
            materialShapeDrawable.onStateChange(materialShapeDrawable.getState());
        }
        // Surface drawable: tint 0 and the same stroke width. Its A.d holds the colour i_2.h
        // returns for the button when hasTint is set, or 0 otherwise.
        g_2 materialShapeDrawable2 = new g_2(this.shapeAppearance);
        materialShapeDrawable2.setTint(0);
        float surfaceWidth = this.strokeWidth;
        int color = this.hasTint ? i_2.h(materialButton, 2130903252) : 0;
        materialShapeDrawable2.A.k = surfaceWidth;
        materialShapeDrawable2.invalidateSelf();
        ColorStateList colorStateListValueOf = ColorStateList.valueOf(color);
        f_2 materialShapeDrawableState2 = materialShapeDrawable2.A;
        if (materialShapeDrawableState2.d != colorStateListValueOf) {
            materialShapeDrawableState2.d = colorStateListValueOf;
            materialShapeDrawable2.onStateChange(materialShapeDrawable2.getState());
        }
        g_2 materialShapeDrawable3 = new g_2(this.shapeAppearance);
        this.shape = materialShapeDrawable3;
        J1.a_2.g(materialShapeDrawable3, -1);
        // The ripple colours come from rippleColorList, passed through V8.a_2.a.
        ColorStateList rippleColors = V8.a_2.a(this.rippleColorList);
        // Surface is layer 0 and main is layer 1. getShapeDrawable depends on this order.
        Drawable[] drawableArr = {materialShapeDrawable2, materialShapeDrawable};
        LayerDrawable layerDrawable = new LayerDrawable(drawableArr);
        LayerDrawable layerDrawable2 = layerDrawable;
        int left = this.insetLeft;
        int top = this.insetTop;
        int right = this.insetRight;
        int bottom = this.insetBottom;
        // The insets wrap both layers together. The mask is not inset.
        InsetDrawable insetDrawable = new InsetDrawable(layerDrawable2, left, top, right, bottom);
        g_2 materialShapeDrawable4 = this.shape;
        this.rippleDrawable = new RippleDrawable(rippleColors, insetDrawable, materialShapeDrawable4);
        // Installed before the last step, so getShapeDrawable(false) below finds the new main
        // drawable.
        this.button.setInternalBackground(this.rippleDrawable);
        g_2 shapeDrawable = getShapeDrawable(false);
        if (shapeDrawable != null) {
            shapeDrawable.i(this.strokeColorId);
        }
    }

    /**
     * Reads the current padding before changing the insets, then moves the top and bottom padding
     * by the change in inset. For example, paddingTop 10 with insetTop going from 4 to 6 becomes
     * 12. Start and end padding are written back unchanged.
     */
    public final void updatePadding(int top, int bottom) {
        Field field = X_2.a;
        MaterialButton materialButton = this.button;
        int paddingStart = materialButton.getPaddingStart();
        int paddingTop = materialButton.getPaddingTop();
        int paddingEnd = materialButton.getPaddingEnd();
        int paddingBottom = materialButton.getPaddingBottom();
        int oldTop = this.insetTop;
        int oldBottom = this.insetBottom;
        this.insetBottom = bottom;
        this.insetTop = top;
        // Checkable buttons keep their current background; only the fields and the padding change.
        if (!this.checkable) {
            updateBackground();
        }
        materialButton.setPaddingRelative(paddingStart, (paddingTop + top) - oldTop, paddingEnd, (paddingBottom + bottom) - oldBottom);
    }

    /**
     * Re-applies strokeWidth and the two A.d values to the existing drawables without rebuilding
     * them. Nothing happens before the first updateBackground, and the surface drawable is updated
     * only when the main one exists.
     */
    public final void updateStrokes() {
        int color;
        g_2 shapeDrawable = getShapeDrawable(false);
        g_2 shapeDrawable2 = getShapeDrawable(true);
        if (shapeDrawable != null) {
            float width = this.strokeWidth;
            ColorStateList colorStateList = this.rippleColor;
            shapeDrawable.A.k = width;
            shapeDrawable.invalidateSelf();
            f_2 materialShapeDrawableState = shapeDrawable.A;
            if (materialShapeDrawableState.d != colorStateList) {
                materialShapeDrawableState.d = colorStateList;
                shapeDrawable.onStateChange(shapeDrawable.getState());
            }
            if (shapeDrawable2 != null) {
                float surfaceWidth = this.strokeWidth;
                if (this.hasTint) {
                    color = i_2.h(this.button, 2130903252);
                } else {
                    color = 0;
                }
                shapeDrawable2.A.k = surfaceWidth;
                shapeDrawable2.invalidateSelf();
                ColorStateList colorStateListValueOf = ColorStateList.valueOf(color);
                f_2 materialShapeDrawableState2 = shapeDrawable2.A;
                if (materialShapeDrawableState2.d != colorStateListValueOf) {
                    materialShapeDrawableState2.d = colorStateListValueOf;
                    shapeDrawable2.onStateChange(shapeDrawable2.getState());
                }
            }
        }
    }
}
