package app.tsd;

import app.camera.PhotoUtils;
import app.tsd.store.LineEntity;
import java.util.Comparator;

public final class DescendingLoadComparator implements Comparator {
    public final int compare(Object t1, Object t2) {
        return PhotoUtils.compareNullable(((LineEntity)t2).atMs, ((LineEntity)t1).atMs);
    }
}
