/*
 * Decides whether an error is reported by walking its cause chain through three checks in order.
 * The first check compares class names against fixed sets, looking at message text for some I/O
 * errors. The second reads one HTTP status, by reflection or from the message. The third looks up
 * per-class statuses in dropHttpStatuses. The first matching rule returns DROP, and SEND is
 * returned only when none matches. The sets and regexes are built once at class load.
 * dropHttpStatuses starts empty, and while it stays empty the third check is skipped.
 */
package app.telemetry;

import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.StringsKt;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public abstract class ErrorFilter {
   public static final Set transientNetworkErrors;
   public static final Set cancellationErrors;
   public static final Set ioErrors;
   public static final Regex transientMessagePattern;
   public static final Regex httpStatusPattern;
   // Exception class name -> HTTP status codes that should be dropped for it
   public static final ConcurrentHashMap dropHttpStatuses;

   static {
      // Checked against the error class and each superclass, so subclasses of these types are
      // dropped too.
      transientNetworkErrors = kotlin.collections.SetsKt.setOf(new String[]{
         "java.net.UnknownHostException",
         "java.net.ConnectException",
         "java.net.NoRouteToHostException",
         "java.net.SocketTimeoutException",
         "java.net.PortUnreachableException",
         "java.io.InterruptedIOException",
         "java.nio.channels.UnresolvedAddressException",
         "okhttp3.internal.http2.StreamResetException",
         "okhttp3.internal.http2.ConnectionShutdownException"
      });
      cancellationErrors = kotlin.collections.SetsKt.setOf(new String[]{
         "java.util.concurrent.CancellationException",
         "kotlinx.coroutines.JobCancellationException",
         "kotlinx.coroutines.TimeoutCancellationException",
         "java.lang.InterruptedException"
      });
      // Matched only on the exact class name, and such an error is dropped only when its message
      // also matches transientMessagePattern.
      ioErrors = kotlin.collections.SetsKt.setOf(new String[]{"java.net.SocketException", "java.io.IOException", "java.io.EOFException", "javax.net.ssl.SSLException", "javax.net.ssl.SSLHandshakeException", "javax.net.ssl.SSLProtocolException"});
      // Case-insensitive and unanchored, so any substring hit counts: "Read timed out" matches on
      // "timed out".
      transientMessagePattern = new Regex(
         "(?i)(connection (reset|abort|refused|closed)|broken pipe|software caused connection abort|network is unreachable|unexpected end of stream|stream was reset|failed to connect|unable to resolve host|timeout|timed out|no address associated|canceled|cancelled|socket closed|enetunreach|econnreset)"
      );
      // Captures three digits after HTTP, allowing a space or slash and an optional "1.1 " or "2 "
      // version: "HTTP 503" gives 503, "HTTP/1.1 404" gives 404.
      httpStatusPattern = new Regex("(?i)\\bHTTP[ /]?(?:1\\.1 |2 )?(\\d{3})\\b");
      // Keyed by class name, and each value is read as a Set of Integer status codes.
      dropHttpStatuses = new ConcurrentHashMap();
   }

   // Drops cancellations, transient network failures and ignorable HTTP statuses; everything else is sent.
   public static FilterAction classify(IllegalStateException error) {
      Throwable original = error;
      // Walk the cause chain (at most six entries), stopping at the first repeated cause
      ArrayList chain = new ArrayList<>();
      // The identity check stops a cyclic cause chain from looping forever, and the size check
      // bounds even a long acyclic one.
      for (Throwable current = error; current != null && chain.size() <= 5; current = current.getCause()) {
         boolean seen = false;
         Iterator iterator = chain.iterator();
         while (iterator.hasNext()) {
            if ((Throwable)iterator.next() == current) {
               seen = true;
               break;
            }
         }
         if (seen) {
            break;
         }
         chain.add(current);
      }
      Iterator iterator = chain.iterator();
      while (iterator.hasNext()) {
         Throwable cause = (Throwable)iterator.next();
         // The whole chain is scanned, so a transient root cause under an unlisted wrapper is
         // still found.
         for (Class type = cause.getClass(); type != null; type = type.getSuperclass()) {
            if (cancellationErrors.contains(type.getName())) {
               return FilterAction.DROP;
            }
         }
         for (Class type = cause.getClass(); type != null; type = type.getSuperclass()) {
            if (transientNetworkErrors.contains(type.getName())) {
               return FilterAction.DROP;
            }
         }
         if (ioErrors.contains(cause.getClass().getName())) {
            String message = cause.getMessage();
            // A null message becomes empty text and so cannot match the pattern.
            if (message == null) {
               message = "";
            }
            if (transientMessagePattern.containsMatchIn(message)) {
               return FilterAction.DROP;
            }
         }
      }

      // Rebuilds the same bounded chain for the status search.
      ArrayList statusChain = new ArrayList<>();
      for (Throwable current = error; current != null && statusChain.size() <= 5; current = current.getCause()) {
         boolean seen = false;
         Iterator statusIterator = statusChain.iterator();
         while (statusIterator.hasNext()) {
            if ((Throwable)statusIterator.next() == current) {
               seen = true;
               break;
            }
         }
         if (seen) {
            break;
         }
         statusChain.add(current);
      }
      Integer status = null;
      Iterator statusIterator = statusChain.iterator();
      while (statusIterator.hasNext()) {
         Throwable cause = (Throwable)statusIterator.next();
         String name = cause.getClass().getName();
         Integer code = null;
         // Reflection is tried only on classes whose name contains Http or Api, ignoring case, but
         // every cause is still searched with the message regex.
         if (StringsKt.contains(name, "Http", true) || StringsKt.contains(name, "Api", true)) {
            code = extractStatusCode(cause);
         }
         // The outermost cause that yields a status wins, and for one cause a reflected code beats
         // its message.
         if (code != null) {
            status = code;
            break;
         }
         String message = cause.getMessage();
         if (message == null) {
            message = "";
         }
         MatchResult match = httpStatusPattern.find(message, 0);
         if (match != null) {
            // The group is always three digits, so this never yields null: "HTTP 401 Unauthorized"
            // gives 401, which the next check drops.
            status = StringsKt.toIntOrNull(match.getGroupValues().get(1));
            break;
         }
      }
      if (status != null) {
         int value = status;
         // A status of 0 can only come from a message such as "HTTP 000", since extractStatusCode
         // rejects anything below 100. Other codes, such as 500, go on to the per-class map.
         if (value == 0 || value == 401 || value == 408 || value == 499) {
            return FilterAction.DROP;
         }
      }

      ConcurrentHashMap statuses = dropHttpStatuses;
      if (!statuses.isEmpty()) {
         ArrayList dropChain = new ArrayList<>();
         // Reuses original, which still points at the outermost error, for a third chain.
         for (; original != null && dropChain.size() <= 5; original = original.getCause()) {
            boolean seen = false;
            Iterator dropIterator = dropChain.iterator();
            while (dropIterator.hasNext()) {
               if ((Throwable)dropIterator.next() == original) {
                  seen = true;
                  break;
               }
            }
            if (seen) {
               break;
            }
            dropChain.add(original);
         }
         for (Throwable cause : (ArrayList<Throwable>)dropChain) {
            // Every class up the hierarchy is looked up, so an entry for a base class covers its
            // subclasses. Here the status comes only from reflection, never from the message.
            for (Class type = cause.getClass(); type != null; type = type.getSuperclass()) {
               Set codes = (Set)statuses.get(type.getName());
               if (codes != null) {
                  Integer code = extractStatusCode(cause);
                  // The set's contains uses Integer equality, so its codes must be stored as
                  // Integer.
                  if (code != null && codes.contains(code)) {
                     return FilterAction.DROP;
                  }
               }
            }
         }
      }
      return FilterAction.SEND;
   }

   // Reads an HTTP status (100..599) through common no-argument accessors, if the error has one.
   public static Integer extractStatusCode(Throwable error) {
      // Names are tried in this order, and the first one that returns an Integer in 100..599 wins.
      // A Long or Short result is skipped.
      Iterator iterator = kotlin.collections.CollectionsKt.listOf(new String[]{"code", "getCode", "getStatus", "getStatusCode", "status"}).iterator();
      while (iterator.hasNext()) {
         String methodName = (String)iterator.next();
         Object value = null;
         try {
            // getMethod finds public methods, inherited ones included. A missing method or a
            // failing invoke is caught and counts as no value.
            Method method = error.getClass().getMethod(methodName, (Class<?>[])null);
            if (method.getParameterCount() != 0) {
               method = null;
            }
            if (method != null) {
               value = method.invoke(error, (Object[])null);
            }
         } catch (Exception ignored) {
         }
         if (!(value instanceof Integer)) {
            continue;
         }
         int code = ((Number)value).intValue();
         // An out-of-range result, such as 0 or 1000, moves on to the next name instead of
         // returning.
         if (100 <= code && code < 600) {
            return (Integer)value;
         }
      }
      return null;
   }
}
