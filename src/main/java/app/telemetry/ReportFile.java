/*
 * Pairs a report file with a flag marking whether it is compressed, both fixed at construction.
 */
package app.telemetry;

import java.io.File;

public final class ReportFile {
   public final boolean compressed;
   public final File file;

   public ReportFile(File file, boolean compressed) {
      this.file = file;
      this.compressed = compressed;
   }
}
