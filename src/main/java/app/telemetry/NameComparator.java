package app.telemetry;

import kotlin.comparisons.ComparisonsKt;
import java.io.File;
import java.util.Comparator;

public final class NameComparator implements Comparator {
   // 1 compares run records, any other value compares file names
   public final int kind;

   public NameComparator(int kind) {
      this.kind = kind;
   }

   /**
    * The casts are unchecked: kind 1 needs Run arguments, every other kind needs File,
    * otherwise ClassCastException is thrown.
    */
   @Override
   public final int compare(Object first, Object second) {
      switch (this.kind) {
         case 0:
            return ComparisonsKt.compareValues(((File)first).getName(), ((File)second).getName());
         case 1:
            return ComparisonsKt.compareValues(((Run)first).getStartedAt(), ((Run)second).getStartedAt());
         default:
            return ComparisonsKt.compareValues(((File)first).getName(), ((File)second).getName());
      }
   }
}
