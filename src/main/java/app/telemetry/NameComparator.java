package app.telemetry;

import app.camera.PhotoUtils;
import java.io.File;
import java.util.Comparator;

public final class NameComparator implements Comparator {
   // 1 compares run records, any other value compares file names
   public final int kind;

   public NameComparator(int kind) {
      this.kind = kind;
   }

   /**
    * The casts are unchecked: kind 1 needs RunRecord arguments, every other kind needs File,
    * otherwise ClassCastException is thrown.
    */
   @Override
   public final int compare(Object first, Object second) {
      switch (this.kind) {
         case 0:
            return PhotoUtils.compareNullable(((File)first).getName(), ((File)second).getName());
         case 1:
            return PhotoUtils.compareNullable(((RunRecord)first).startedAt, ((RunRecord)second).startedAt);
         default:
            return PhotoUtils.compareNullable(((File)first).getName(), ((File)second).getName());
      }
   }
}
