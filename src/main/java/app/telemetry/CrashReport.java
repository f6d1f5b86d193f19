/*
 * Collects one crash report: session and build ids set once at construction, mutable device and
 * app fields, and tag and breadcrumb lists.
 */
package app.telemetry;

import java.util.ArrayList;

public final class CrashReport {
   public String appVersion;
   public final String buildId;
   public final ArrayList breadcrumbs;
   public String locale;
   public String manufacturer;
   public String model;
   public String networkType;
   public String osVersion;
   public String screen;
   public int[] samples;
   public final String sessionId;
   public String stackTrace;
   public final ArrayList tags;

   public CrashReport(String sessionId, String buildId) {
      this.sessionId = sessionId;
      this.buildId = buildId;
      this.tags = new ArrayList(2);
      this.breadcrumbs = new ArrayList(0);
   }

   /**
    * A tag is appended only when add is true and it is not already present, so tags keep
    * first-insertion order without duplicates.
    */
   public final void addTag(String tag, boolean add) {
      if (add && !this.tags.contains(tag)) {
         this.tags.add(tag);
      }
   }
}
