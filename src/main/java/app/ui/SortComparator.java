/*
 * One Comparator whose ordering is picked by kind, each with its own element type and arg. Kind 0
 * orders MaterialButtons within the toggle group in arg, 1 orders strings by their resolved alias
 * in a StocktakeState, and 2 orders CellInfo by whether its zone is in a set. Kind 3 orders
 * PickLists by a rank built from the target in InvoiceActions, and any other value orders
 * ProgressRows by a status rank map. Elements and arg must match the kind, because all of them are
 * cast without checks.
 */
package app.ui;

import app.tsd.ui.CellInfo;

import kotlin.comparisons.ComparisonsKt;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;

import java.util.Comparator;
import java.util.Map;
import java.util.Set;

import app.picking.OrderState;
import app.picking.PickList;
import app.picking.InvoiceActions;

import app.receiving.ProgressRow;

import app.stocktake.StocktakeState;

import app.core.CellScreenKt;

public final class SortComparator implements Comparator {
    public final Object arg;
    public final int kind;

    public SortComparator(int i, Object obj) {
        this.kind = i;
        this.arg = obj;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        int result;
        switch (this.kind) {
            case 0:
                MaterialButton materialButton = (MaterialButton) obj;
                MaterialButton materialButton2 = (MaterialButton) obj2;
                // Ordered by checked state with unchecked first, then unpressed before pressed, then by child
                // index in the arg group.
                int iCompareTo = Boolean.valueOf(materialButton.isChecked()).compareTo(Boolean.valueOf(materialButton2.isChecked()));
                if (iCompareTo == 0) {
                    iCompareTo = Boolean.valueOf(materialButton.isPressed()).compareTo(Boolean.valueOf(materialButton2.isPressed()));
                    if (iCompareTo == 0) {
                        MaterialButtonToggleGroup materialButtonToggleGroup = (MaterialButtonToggleGroup) this.arg;
                        return Integer.valueOf(materialButtonToggleGroup.indexOfChild(materialButton)).compareTo(Integer.valueOf(materialButtonToggleGroup.indexOfChild(materialButton2)));
                    }
                }
                return iCompareTo;
            case 1:
                StocktakeState stocktakeState = (StocktakeState) this.arg;
                // compareValues puts a null alias before any non-null one and otherwise uses
                // natural order.
                result = ComparisonsKt.compareValues(CellScreenKt.resolveAlias(stocktakeState, (String) obj), CellScreenKt.resolveAlias(stocktakeState, (String) obj2));
                break;
            case 2:
                String str = ((CellInfo) obj).getZone();
                Set set = (Set) this.arg;
                // Zones in the set rank 0 and all others rank 1, so cells in listed zones sort
                // first. Two cells that are both in the set, or both out of it, compare equal.
                result = ComparisonsKt.compareValues(!set.contains(str) ? 1 : 0, !set.contains(((CellInfo) obj2).getZone()) ? 1 : 0);
                break;
            case 3:
                PickList pickList = (PickList) obj;
                InvoiceActions invoiceActions = (InvoiceActions) this.arg;
                // Rank 0 when the target's sub is among the list's pickers, else 1 for NEW status
                // and 2 for any other. Lists with that picker therefore come first, then NEW ones,
                // then the rest.
                Integer numValueOf = pickList.getPickers().contains(invoiceActions.getTarget().getSub()) ? 0 : Integer.valueOf(pickList.getStatus() == OrderState.NEW ? 1 : 2);
                PickList pickList2 = (PickList) obj2;
                // The second rank is worked out the same way inline. Equal ranks compare as equal.
                return ComparisonsKt.compareValues(numValueOf, pickList2.getPickers().contains(invoiceActions.getTarget().getSub()) ? 0 : pickList2.getStatus() == OrderState.NEW ? 1 : 2);
            default:
                ProgressRow progressRow = (ProgressRow) obj;
                Map map = (Map) this.arg;
                Integer num = (Integer) map.get(progressRow.getStatus());
                Integer num2 = (Integer) map.get(((ProgressRow) obj2).getStatus());
                // Statuses missing from the map rank 9. With {A=0, B=1}, a row with status C sorts
                // after both. A status mapped above 9 sorts after the unmapped ones.
                result = ComparisonsKt.compareValues(num != null ? num : 9, num2 != null ? num2 : 9);
                break;
        }
        return result;
    }
}
