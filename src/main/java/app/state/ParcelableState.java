package app.state;

import parcel.Hello;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class ParcelableState implements Parcelable {
    public static final Parcelable.Creator<ParcelableState> CREATOR;
    public static final ActorRelation EMPTY;
    public final Parcelable superState;

    static {
        EMPTY = new ActorRelation();
        int kind = 7;
        CREATOR = new Hello(kind);
    }

    public ParcelableState() {
        super();
        this.superState = null;
    }

    public ParcelableState(Parcel parcel, ClassLoader classLoader) {
        super();
        Parcelable read = parcel.readParcelable(classLoader);
        Parcelable state = read;
        if(read == null) {
            state = ParcelableState.EMPTY;
        }

        this.superState = state;
    }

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
