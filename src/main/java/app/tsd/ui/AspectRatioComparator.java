/*
 * Comparator with three behaviours picked by mode. Modes 0 and 1 chain two comparators and break
 * ties of the first on a CellQty code or a TransferCandidate name. Mode 2 ranks Rational aspect
 * ratios by how well a rectangle of that shape, fitted into the reference box, covers a target
 * rectangle. The second constructor sets up mode 2.
 */
package app.tsd.ui;

import android.graphics.RectF;
import android.util.Rational;

import app.bill.TransferCandidate;

import java.util.Comparator;

public final class AspectRatioComparator implements Comparator {
    public final int mode;
    public final Object secondary;
    public final Object primary;

    /**
     * Area shared by two rectangles anchored at the origin: the smaller width times the smaller
     * height, e.g. 4×2.25 and 4×3 share 9.
     */
    public static float overlapArea(RectF rectF, RectF rectF2) {
        return (rectF.width() < rectF2.width() ? rectF.width() : rectF2.width()) * (rectF.height() < rectF2.height() ? rectF.height() : rectF2.height());
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        int compare;
        switch (this.mode) {
            case 0:
                int compare2 = ((Comparator) this.primary).compare(obj, obj2);
                if (compare2 == 0) {
                    compare2 = ((Comparator) this.secondary).compare(((CellQty) obj).getCode(), ((CellQty) obj2).getCode());
                }
                return compare2;
            case 1:
                compare = ((Comparator) this.primary).compare(obj, obj2);
                if (compare == 0) {
                    compare = ((Comparator) this.secondary).compare(((TransferCandidate) obj).getName(), ((TransferCandidate) obj2).getName());
                }
                return compare;
            default:
                Rational rational = (Rational) obj;
                Rational rational2 = (Rational) obj2;
                if (rational.equals(rational2)) {
                    return 0;
                }
                RectF fitRect = fitRect(rational);
                RectF fitRect2 = fitRect(rational2);
                // A fitted rectangle covers the target when it is at least as wide and at least as
                // tall.
                boolean z = fitRect.width() >= ((RectF) this.primary).width() && fitRect.height() >= ((RectF) this.primary).height();
                boolean z2 = fitRect2.width() >= ((RectF) this.primary).width() && fitRect2.height() >= ((RectF) this.primary).height();
                // If both cover the target, the smaller area comes first. If only one covers it,
                // that one comes first. If neither does, the larger overlap comes first, hence the
                // negated sign. With box 4:3 and target 4×3, 16:9 fits to 4×2.25 (overlap 9) and
                // 3:2 fits to 4×2.67 (overlap 10.67), so 3:2 sorts first.
                return (z && z2) ? (int) Math.signum((fitRect.width() * fitRect.height()) - (fitRect2.width() * fitRect2.height())) : z ? -1 : z2 ? 1 : -((int) Math.signum(overlapArea(fitRect, (RectF) this.primary) - overlapArea(fitRect2, (RectF) this.primary)));
        }
    }

    public AspectRatioComparator(Comparator comparator, Comparator comparator2, int i) {
        this.mode = i;
        this.primary = comparator;
        this.secondary = comparator2;
    }

    public AspectRatioComparator(Rational builtInRatio, Rational rational) {
        this.mode = 2;
        // The box defaults to 4:3; it must be set before fitRect runs on the next line, because
        // fitRect reads it.
        this.secondary = rational == null ? new Rational(4, 3) : rational;
        this.primary = fitRect(builtInRatio);
    }

    /**
     * Largest rectangle of the given ratio inside the numerator-by-denominator box: wider ratios
     * keep the box width, narrower ones keep its height.
     */
    public RectF fitRect(Rational rational) {
        if (rational.floatValue() == ((Rational) this.secondary).floatValue()) {
            return new RectF(0.0f, 0.0f, ((Rational) this.secondary).getNumerator(), ((Rational) this.secondary).getDenominator());
        }
        if (rational.floatValue() > ((Rational) this.secondary).floatValue()) {
            return new RectF(0.0f, 0.0f, ((Rational) this.secondary).getNumerator(), ((float) rational.getDenominator() * ((Rational) this.secondary).getNumerator()) / rational.getNumerator());
        }
        return new RectF(0.0f, 0.0f, ((float) rational.getNumerator() * ((Rational) this.secondary).getDenominator()) / rational.getDenominator(), ((Rational) this.secondary).getDenominator());
    }
}
