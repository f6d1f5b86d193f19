package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * The safe-parcelables' creator, by kind: 0 reads a ParcelVersionInfo, 2 a ParcelContactInfo,
 * with the field ids their writeToParcel writes.
 */
@SuppressWarnings("unchecked")
public final class ActorRelation<T> implements Parcelable.Creator<T> {
    private final int kind;

    public ActorRelation(int kind) {
        this.kind = kind;
    }

    @Override
    public T createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        if (kind == 0) {
            ParcelVersionInfo info = new ParcelVersionInfo();
            while (parcel.dataPosition() < end) {
                int header = SafeParcelReader.readHeader(parcel);
                switch (SafeParcelReader.getFieldId(header)) {
                    case 2: info.version = SafeParcelReader.readInt(parcel, header); break;
                    case 3: info.title = SafeParcelReader.createString(parcel, header); break;
                    case 4: info.label = SafeParcelReader.createString(parcel, header); break;
                    case 5: info.summary = SafeParcelReader.createString(parcel, header); break;
                    default: SafeParcelReader.skipUnknownField(parcel, header);
                }
            }
            SafeParcelReader.ensureAtEnd(parcel, end);
            return (T) info;
        }
        ParcelContactInfo info = new ParcelContactInfo();
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 2: info.name = SafeParcelReader.createString(parcel, header); break;
                case 3: info.email = SafeParcelReader.createString(parcel, header); break;
                case 4: info.phone = SafeParcelReader.createString(parcel, header); break;
                case 5: info.address = SafeParcelReader.createString(parcel, header); break;
                case 6: info.city = SafeParcelReader.createString(parcel, header); break;
                case 7: info.region = SafeParcelReader.createString(parcel, header); break;
                case 8: info.postalCode = SafeParcelReader.createString(parcel, header); break;
                default: SafeParcelReader.skipUnknownField(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return (T) info;
    }

    @Override
    public T[] newArray(int size) {
        return (T[]) (kind == 0 ? new ParcelVersionInfo[size] : new ParcelContactInfo[size]);
    }
}
