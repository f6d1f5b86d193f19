/*
 * Tracks one touch against a slop distance and a timeout. startTimeMs starts at -1, and trackMove
 * ignores moves until it is non-negative.
 */
package app.telemetry;

public final class TouchTracker {
   public boolean armed;
   public float downX;
   public float downY;
   public boolean moved;
   public final float slop;
   public final long timeoutMs;
   public long startTimeMs = -1L;

   public TouchTracker(float slop, long timeoutMs) {
      this.slop = slop;
      this.timeoutMs = timeoutMs;
   }

   public final void trackMove(float x, float y) {
      if (this.startTimeMs >= 0L) {
         // Either axis alone beyond slop sets moved, and it is never cleared here. With slop 10
         // and a down point of (0,0), a move to (11,3) sets it.
         if (Math.abs(x - this.downX) > this.slop || Math.abs(y - this.downY) > this.slop) {
            this.moved = true;
         }
      }
   }
}
