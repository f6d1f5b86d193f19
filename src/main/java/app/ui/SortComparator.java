package app.ui;

import A8.t_2;

import app.tsd.ui.CellItem;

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

/**
 * One comparator for several lists. kind selects the branch and fixes the type arg must have.
 */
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
                // Ordered by p0 with false first, then unpressed before pressed, then by child
                // index in the arg group.
                int iCompareTo = Boolean.valueOf(materialButton.p0).compareTo(Boolean.valueOf(materialButton2.p0));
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
                // Compares the resolved aliases, not the raw strings.
                result = t_2.c(CellScreenKt.resolveAlias(stocktakeState, (String) obj), CellScreenKt.resolveAlias(stocktakeState, (String) obj2));
                break;
            case 2:
                String str = ((CellItem) obj).zone;
                Set set = (Set) this.arg;
                // Items whose zone is in the set rank 0 and come first; all others rank 1.
                result = t_2.c(!set.contains(str) ? 1 : 0, !set.contains(((CellItem) obj2).zone) ? 1 : 0);
                break;
            case 3:
                PickList pickList = (PickList) obj;
                InvoiceActions invoiceActions = (InvoiceActions) this.arg;
                // Rank 0 when the current user is among the pickers, 1 for NEW, 2 otherwise. Lower
                // ranks sort first.
                Integer numValueOf = pickList.pickers.contains(invoiceActions.context.userId) ? 0 : Integer.valueOf(pickList.status == OrderState.NEW ? 1 : 2);
                PickList pickList2 = (PickList) obj2;
                return t_2.c(numValueOf, pickList2.pickers.contains(invoiceActions.context.userId) ? 0 : pickList2.status == OrderState.NEW ? 1 : 2);
            default:
                ProgressRow progressRow = (ProgressRow) obj;
                Map map = (Map) this.arg;
                // A status missing from the map ranks 9, so it sorts after every mapped rank below
                // 9.
                Integer num = (Integer) map.get(progressRow.status);
                Integer num2 = (Integer) map.get(((ProgressRow) obj2).status);
                result = t_2.c(num != null ? num : 9, num2 != null ? num2 : 9);
                break;
        }
        return result;
    }
}
