/*
 * Saves a single checked flag in a Parcel, alongside the parent view state.
 */
package app.ui;

import android.os.Parcel;
import android.os.Parcelable;

public final class SavedState extends androidx.customview.view.AbsSavedState {
    /**
     * Both createFromParcel variants go through the two-argument constructor; the one without a
     * loader passes null.
     */
    public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.ClassLoaderCreator<SavedState>() {
        @Override
        public SavedState createFromParcel(Parcel parcel, ClassLoader classLoader) {
            return new SavedState(parcel, classLoader);
        }

        @Override
        public SavedState createFromParcel(Parcel parcel) {
            return new SavedState(parcel, null);
        }

        @Override
        public SavedState[] newArray(int size) {
            return new SavedState[size];
        }
    };
    public boolean checked;

    public SavedState(Parcelable parcelable) {
        super(parcelable);
    }

    public SavedState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        if (classLoader == null) {
            classLoader = SavedState.class.getClassLoader();
        }
        // Read after the superclass data, so the order matches writeToParcel. Only the value 1
        // restores true; any other int gives false.
        this.checked = parcel.readInt() == 1;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        // Written last, after the superclass data, as the read side expects.
        parcel.writeInt(this.checked ? 1 : 0);
    }
}
