package app.stocktake;

import app.camera.PhotoUtils;
import app.inventory.LabelSet;
import java.util.Comparator;
import kotlin.Pair;

/**
 * Comparison by kind: 0 — by discrepancy magnitude (descending), 1 — by product name,
 * 2 — by position in the label order (unknown labels last), otherwise — by the pair's second value.
 */
public final class SelectorComparator implements Comparator {
  @Override
  public final int compare(Object left, Object right) {
    switch (kind) {
      case 0:
        // right goes first so larger magnitudes sort earlier; the sign is ignored, so a delta of
        // -5 ranks before 3.
        return PhotoUtils.compareNullable(Math.abs(((StDiscrepancy) right).getDelta()), Math.abs(((StDiscrepancy) left).getDelta()));

      case 1:
        return PhotoUtils.compareNullable(((StProduct) left).getName(), ((StProduct) right).getName());

      case 2:
        String leftKey = (String) left;
        Integer leftIndex = LabelSet.ORDER.indexOf(leftKey);
        // Labels missing from ORDER get 99, which puts them after known labels as long as ORDER
        // has fewer than 99 entries.
        int ka = leftIndex >= 0 ? leftIndex : 99;
        String rightKey = (String) right;
        Integer rightIndex = LabelSet.ORDER.indexOf(rightKey);
        int kb = rightIndex >= 0 ? rightIndex : 99;
        return PhotoUtils.compareNullable(ka, kb);

      case 3:
      default:
        return PhotoUtils.compareNullable((String) ((Pair) left).getSecond(), (String) ((Pair) right).getSecond());
    }
  }

  public final int kind;

  public SelectorComparator(int kind) {
    this.kind = kind;
  }
}
