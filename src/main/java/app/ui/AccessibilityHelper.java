/*
 * Adds state to accessibility events and node info for one of several widgets, picked by kind: 0
 * is a MaterialButtonToggleGroup, 1 a CheckableImageButton, 2 a NavigationMenuItemView, and any
 * other value a j_2 fragment. Each branch first lets the base class or the platform delegate in
 * field A fill in the defaults. It then sets the extra fields from target.
 */
package app.ui;

import R1.h_2;
import R1.i_2;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.datepicker.j_2;
import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.internal.NavigationMenuItemView;

public final class AccessibilityHelper extends Q1.b_2 {
    public final Object target;
    public final int kind;

    /**
     * target must have the type that matches kind, because each branch casts it without a check.
     */
    public AccessibilityHelper(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public void c(View view, AccessibilityEvent accessibilityEvent) {
        switch (this.kind) {
            case 1:
                super.c(view, accessibilityEvent);
                // Only kind 1 adds a checked flag to events, taken from the button's H field.
                accessibilityEvent.setChecked(((CheckableImageButton) this.target).H);
                break;
            default:
                super.c(view, accessibilityEvent);
                break;
        }
    }

    @Override
    public final void d(View view, i_2 nodeInfoCompat) {
        AccessibilityNodeInfo accessibilityNodeInfo = nodeInfoCompat.a;
        View.AccessibilityDelegate accessibilityDelegate = this.A;
        Object obj = this.target;
        switch (this.kind) {
            case 0:
                accessibilityDelegate.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfo);
                int ignored = MaterialButtonToggleGroup.m0;
                MaterialButtonToggleGroup materialButtonToggleGroup = (MaterialButtonToggleGroup) obj;
                materialButtonToggleGroup.getClass();
                // Stays -1 when view is not a MaterialButton or is not found among the group's
                // children.
                int index = -1;
                if (view instanceof MaterialButton) {
                    // Position among the counted buttons that precede this one
                    int count = 0;
                    for (int child = 0; child < materialButtonToggleGroup.getChildCount(); child++) {
                        if (materialButtonToggleGroup.getChildAt(child) == view) {
                            index = count;
                            break;
                        } else if ((materialButtonToggleGroup.getChildAt(child) instanceof MaterialButton) && materialButtonToggleGroup.c(child)) {
                            count++;
                        }
                    }
                }
                nodeInfoCompat.j(h_2.a(((MaterialButton) view).p0, 0, 1, index, 1));
                break;
            case 1:
                accessibilityDelegate.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfo);
                CheckableImageButton checkableImageButton = (CheckableImageButton) obj;
                // Both flags come from the button (fields L and H), so the node shows the same
                // checked state that c puts on events.
                accessibilityNodeInfo.setCheckable(checkableImageButton.L);
                accessibilityNodeInfo.setChecked(checkableImageButton.H);
                break;
            case 2:
                accessibilityDelegate.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfo);
                // Navigation items report only whether they are checkable, from the item's z0
                // field.
                accessibilityNodeInfo.setCheckable(((NavigationMenuItemView) obj).z0);
                break;
            default:
                accessibilityDelegate.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfo);
                j_2 fragment = (j_2) obj;
                // The hint text is one of two string resources, picked by whether the fragment's Z
                // view is visible (visibility 0).
                accessibilityNodeInfo.setHintText(fragment.Z.getVisibility() == 0 ? fragment.getString(2131820815) : fragment.getString(2131820813));
                break;
        }
    }
}
