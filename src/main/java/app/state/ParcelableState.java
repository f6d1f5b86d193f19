/*
 * Base for saved state that wraps an optional parent Parcelable and writes that parent into the
 * parcel. The EMPTY singleton marks the absence of a parent: the Parcelable constructor turns
 * EMPTY into a null field, and the Parcel constructor turns a null read back into EMPTY. The two
 * constructors are mirror images, so a round trip through a parcel keeps the parent.
 */
package app.state;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class ParcelableState implements Parcelable {
    public static final Parcelable.Creator<ParcelableState> CREATOR;
    public static final ParcelableState EMPTY;
    public final Parcelable superState;

    static {
        EMPTY = new ParcelableState() {};
        // Only the empty state is written without a super state, so that is all a parcel can hold.
        CREATOR = new Parcelable.ClassLoaderCreator<ParcelableState>() {
            @Override
            public ParcelableState createFromParcel(Parcel parcel, ClassLoader classLoader) {
                // Any non-null parent is rejected, because this creator can only return EMPTY.
                if (parcel.readParcelable(classLoader) != null) {
                    throw new IllegalStateException("superState must be null");
                }
                return EMPTY;
            }

            @Override
            public ParcelableState createFromParcel(Parcel parcel) {
                return createFromParcel(parcel, null);
            }

            @Override
            public ParcelableState[] newArray(int size) {
                return new ParcelableState[size];
            }
        };
    }

    public ParcelableState() {
        super();
        this.superState = null;
    }

    /**
     * Reads the parent that writeToParcel wrote; a null read becomes EMPTY, so superState is never
     * null after this constructor.
     */
    public ParcelableState(Parcel parcel, ClassLoader classLoader) {
        super();
        Parcelable read = parcel.readParcelable(classLoader);
        Parcelable state = read;
        if(read == null) {
            state = ParcelableState.EMPTY;
        }

        this.superState = state;
    }

    /**
     * Null is rejected; passing EMPTY stores null, so writeToParcel later writes a null parent and
     * the Parcel constructor restores EMPTY.
     */
    public ParcelableState(Parcelable superState) {
        super();
        if(superState == null) {
            throw new IllegalArgumentException("superState must not be null");
        }

        Parcelable state = ParcelableState.EMPTY == superState ? null : superState;
        this.superState = state;
    }

    public final int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int n) {
        parcel.writeParcelable(this.superState, n);
    }
}
