package app.parcel;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/** The safe-parcelables' base: play-services-basement's AbstractSafeParcelable. */
public abstract class ParcelableBase extends AbstractSafeParcelable {
}
