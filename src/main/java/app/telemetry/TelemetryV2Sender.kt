/*
 * Turns queued v1 exception events into v2 batches for the `/v2` endpoint, then settles each
 * queued file from the server's receipt: settled files are deleted and the rest are renamed back
 * into the queue directory. Between sends, flush() refreshes a cached policy JSON, resolves the
 * rollout mode, and then either queues one representative event per series whose count advanced,
 * or only publishes a pending-count gauge. attachSeriesMeta and coalesceSeries keep one cell per
 * fingerprint in a SeriesStore file; every access holds synchronized(seriesStore) and calls load()
 * first. Counters, run history, session outcomes and the exit-scan watermark live in the
 * synchronized counters map or in SharedPreferences, and travel with each batch.
 */
package app.telemetry

import android.app.ActivityManager
import android.app.ApplicationExitInfo
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.util.Log
import work.model.EventBatch
import app.core.SendOutcome
import storage.SeriesStore
import java.io.ByteArrayOutputStream
import java.io.File
import java.security.SecureRandom
import org.json.JSONArray
import org.json.JSONObject

/**
 * Sends queued v1 events to the v2 ingest endpoint, keeps the persisted exception series and
 * run history, and reports process exits read from ApplicationExitInfo on Android 11+.
 */
class TelemetryV2Sender(
  private val appContext: Context,
  internal val prefs: SharedPreferences,
  private val queue: EventStore,
  storageDir: File?,
  procSuffix: String,
  private val processName: String?,
  private val modeOverride: RolloutMode?,
  private val debugLogging: Boolean,
) {
  /**
   * Time of the last policy fetch attempt. While the policy is stale, flush waits at least 300_000
   * ms between attempts. setPolicy(null) resets it to 0, so the next stale flush fetches at once.
   */
  @Volatile private var lastPolicyCheck = 0L
  /**
   * Stays false until a flush sees a fresh policy or an override is set, so the scan waits for the
   * policy instead of running on the first flush of the process.
   */
  @Volatile private var exitsScanned = false // exit reasons are scanned once per process
  /**
   * Shared by the policy GET and the v2 POST. Each caller reads the response body from lastBody
   * right after its own request.
   */
  @Volatile private var transport = V1Send
  /**
   * One file per process suffix, so processes do not share series state. The LinkedHashMap keeps
   * insertion order, which attachSeriesMeta changes by removing and reinserting a key.
   */
  internal val seriesStore = SeriesStore().apply {
    file = File(storageDir, "series$procSuffix.json")
    random = SecureRandom()
    cells = LinkedHashMap()
  }
  private val random = SecureRandom()
  private val startedAt: Long = System.currentTimeMillis()
  /**
   * Restored from the "v2policy" preference. A stored value that does not parse gives null, so
   * isPolicyFresh is false and the first flush fetches a new policy.
   */
  @Volatile private var policy: JSONObject? = try {
    prefs.getString("v2policy", null)?.let { JSONObject(it) }
  } catch (_: Exception) {
    null
  }
  /**
   * Keys are local names. Only the keys listed in COUNTER_WIRE_NAMES are sent in a batch. The
   * others, such as the v2exit.* and would-keep counters, appear only in describeState.
   */
  internal val counters = HashMap<String, Int>() // guarded by: synchronized(counters)

  /** Lowers counters by the amounts that were delivered; counters reaching zero are removed. */
  fun subtractCounters(sent: Map<String, Int>) {
    // Subtracts rather than clears, so increments made during a send survive. Example: the
    // snapshot sent 5, two more were added meanwhile (7), and 7 - 5 leaves 2. A key whose result
    // is zero or below is removed.
    synchronized(counters) {
      for ((key, value) in sent) {
        val remaining = (counters[key] ?: 0) - value
        if (remaining > 0) counters[key] = remaining else counters.remove(key)
      }
    }
  }

  /**
   * One flush cycle: refreshes the policy, applies queue cleanup windows, scans process exits
   * once per process and queues pending series representatives when v2 transport is active.
   */
  fun flush(now: Long, endpointBase: String, sendReport: (ErrorReport, DeviceInfo, String?, Long) -> Unit) {
    // Fetches only when the policy is stale and 300_000 ms have passed since the last attempt. A
    // failed fetch at t is therefore retried no sooner than t + 300_000.
    if (!isPolicyFresh(now) && now - lastPolicyCheck >= 300_000L) {
      lastPolicyCheck = now
      fetchPolicy(endpointBase)
    }
    val rollout = resolveMode(now)
    // Set on every flush, so leaving ENFORCE also turns the flag off again.
    queue.forceCleanupWindows = rollout == RolloutMode.ENFORCE
    val queueStats = queue.cleanupStats
    // Would-keep and would-drop figures are counted in every mode, while evictions and expiries
    // are counted only under ENFORCE. incrementCounter ignores counts of zero or less.
    if (queueStats.wouldKeep.isNotEmpty() || queueStats.wouldDrop > 0) {
      incrementCounter(queueStats.wouldKeep.values.sum(), "v2queueWouldKeep")
      incrementCounter(queueStats.wouldDrop, "v2queueWouldDrop")
    }
    if (rollout == RolloutMode.ENFORCE) {
      incrementCounter(queueStats.evicted, "v2queueEvicted")
      incrementCounter(queueStats.expired, "v2queueExpired")
    }
    // The rollout that decides whether exit reports are sent depends on the policy, so the
    // one-time scan runs only once that policy is fresh or an override is set.
    if (!exitsScanned && (isPolicyFresh(now) || modeOverride != null)) {
      exitsScanned = true
      // ApplicationExitInfo exists only from API 30. Older devices record the previous run with an
      // unsupported outcome instead.
      if (Build.VERSION.SDK_INT >= 30) scanResidualExitEdges(now, rollout, sendReport)
      else scanSeenTrapExits()
    }

    // In series mode, each series with an exemplar, unreported occurrences, and a last sighting
    // within OUTBOX_TTL_MS is re-emitted as a fresh event through the queue.
    if (transportMode(now).series) {
      // The id is the timestamp in base 36 followed by 8 random characters. For example, ts 36
      // gives "10" plus the token.
      val eventId = { ts: Long -> ts.toString(36) + randomToken(8) }
      // The lock covers only the store updates and the collection of entries. Queue files are
      // written after it is released.
      val sent = synchronized(seriesStore) {
        seriesStore.load()
        val cellsEntries = ArrayList<ActionHandler>()
        for (s in seriesStore.cells.values) {
          val exemplar = s.exemplar ?: continue
          // coalesceSeries raises cumulative without touching reportedCumulative, so this picks up
          // coalesced occurrences. Example: cum = reported = 3, then two coalesces give cum 5, and
          // the cell is emitted with cum 5.
          if (s.cumulative <= s.reportedCumulative) continue
          if (now - s.lastSeenAt > OUTBOX_TTL_MS) continue
          val json = try {
            JSONObject(exemplar)
          } catch (_: Exception) {
            // An exemplar that does not parse is skipped before reportedCumulative moves, so its
            // occurrences stay pending.
            continue
          }
          // Bumping sequence and setting reportedCumulative before the save means each increase in
          // the count is emitted once.
          s.sequence += 1
          val cumulative = s.cumulative
          val seq = s.sequence
          s.reportedCumulative = cumulative
          val cell = CellStat(s.seriesId, seq, cumulative, s.windowStart)
          val ts = s.lastSeenAt
          json.put("id", eventId(ts))
            .put("ts", ts)
            .put("v2s", JSONObject().put("id", cell.seriesId).put("seq", cell.seq).put("cum", cell.cumulative).put("ws", cell.windowStart))
          json.remove("breadcrumbs")
          cellsEntries += ActionHandler(s.sessionId, json.toString(), cell, ts)
        }
        // The file is rewritten only when at least one cell changed.
        if (cellsEntries.isNotEmpty()) seriesStore.save()
        cellsEntries
      }
      for (entry in sent) {
        val level = JSONObject(entry.json).optString("level")
        // Severity is parsed again from each emitted JSON's level for the queue file.
        queue.writeExceptionFile(entry.sessionId, entry.json, entry.cell, SeverityParser.parse(level))
      }
    } else if (rollout != RolloutMode.OFF) {
      // Outside v2 transport only the number of unreported occurrences is exposed as a gauge.
      val pending = synchronized(seriesStore) {
        // The gauge sums only positive gaps. Example: cells (cum 7, reported 4) and (2, 2) give 3.
        // It is capped at 100_000 to fit an Int, and removed at zero so a stale value does not
        // linger.
        seriesStore.load()
        var sum = 0L
        for (s in seriesStore.cells.values) sum += (s.cumulative - s.reportedCumulative).coerceAtLeast(0L)
        sum
      }
      synchronized(counters) {
        if (pending > 0) counters["v2seriesPending"] = pending.coerceAtMost(100_000L).toInt() else counters.remove("v2seriesPending")
      }
    }
  }

  /**
   * Plain GET of `/policy`. Only a 200 with a non-empty body that parses as JSON replaces the
   * policy; otherwise the current one stays.
   */
  fun fetchPolicy(endpointBase: String) {
    // Plaintext endpoints skip the policy fetch.
    if (endpointBase.startsWith("http://")) return
    val info = Telemetry.info
    val url = "$endpointBase/policy?app=${info.app}"
    val result = transport.request("GET", url, null)
    val body = transport.lastBody.get()
    if (result.status != 200 || body.isNullOrEmpty()) return
    val parsed = try { JSONObject(body) } catch (_: Exception) { return }
    setPolicy(parsed)
  }

  /**
   * Adds the series cell (`v2s`) to an event before it is queued and stores a stripped copy
   * of the event as the series representative.
   */
  fun attachSeriesMeta(event: JSONObject, contextId: String, sessionId: String, now: Long) {
    // The test-run tag is added only while a test run is current, and only when fewer than 10 tags
    // exist.
    currentTestRun(now)?.let { testRun ->
      val tags = event.optJSONObject("tags") ?: JSONObject().also { event.put("tags", it) }
      // An existing testRun tag is overwritten even when the tags object is full.
      if (tags.length() < 10 || tags.has("testRun")) tags.put("testRun", testRun)
    }

    // The fingerprint includes the build, so a new build starts new series for the same context.
    val appBuild = Telemetry.info.appBuild
    val eventJson = event.toString()
    val cell = synchronized(seriesStore) {
      seriesStore.load()
      val fingerprint = "$contextId|$appBuild"
      val existing = seriesStore.cells[fingerprint]
      // A new cell starts when none exists or the gap exceeds SERIES_ROLL_MS. Example: lastSeenAt
      // 1_000_000 and now 1_700_000 give a gap of 700_000, above 600_000, so a new cell starts.
      val series = if (existing == null || now - existing.lastSeenAt > SERIES_ROLL_MS) {
        Cell(fingerprint, seriesStore.newSeriesId(), 0, 0, 0, now, now, sessionId, null).also {
          // A put on an existing key keeps its position, so the key is removed first to move the
          // new cell to the end.
          seriesStore.cells.remove(fingerprint) // reinsert at the end
          seriesStore.cells[fingerprint] = it
        }
      } else existing
      series.sequence += 1
      series.cumulative += 1
      // This event itself carries cum to the queue, so it counts as reported. flush then re-emits
      // only occurrences added later by coalesceSeries.
      series.reportedCumulative = series.cumulative
      series.lastSeenAt = now
      series.sessionId = sessionId

      // The representative drops breadcrumbs and the series cell; oversized events only count.
      val serialized = try {
        val copy = JSONObject(eventJson)
        copy.remove("breadcrumbs")
        copy.remove("v2s")
        // Only a copy within PAYLOAD_LIMIT UTF-8 bytes replaces the exemplar. An oversized event
        // keeps the previous one, or none, and without an exemplar the series is neither coalesced
        // nor re-emitted.
        copy.toString().takeIf { InsertOperationBlock.utf8Length(it) <= PAYLOAD_LIMIT }
      } catch (_: Exception) { null }
      if (serialized != null) series.exemplar = serialized

      seriesStore.prune(now)
      seriesStore.save()
      CellStat(series.seriesId, series.sequence, series.cumulative, series.windowStart)
    }
    // toEventJson later reads these id, seq, cum and ws fields back from the queued event.
    event.put("v2s", JSONObject().put("id", cell.seriesId).put("seq", cell.seq).put("cum", cell.cumulative).put("ws", cell.windowStart))
  }

  /**
   * Counts of zero or less are ignored, so callers can pass raw statistics unchecked.
   */
  fun incrementCounter(preparedCount: Int, key: String) {
    if (preparedCount <= 0) return
    synchronized(counters) { counters[key] = (counters[key] ?: 0) + preparedCount }
  }

  // -- Process exits and session outcomes --------------------------------------------------

  private fun scanResidualExitEdges(now: Long, rollout: RolloutMode, sendReport: (ErrorReport, DeviceInfo, String?, Long) -> Unit) {
    // Reports exits newer than the stored watermark, appends session outcomes, and under ENFORCE
    // sends error reports through sendReport.
    val exits = readProcessExitReasons()
    val latestSeen = prefs.getLong(KEY_EXIT_SEEN, 0L)
    val runs = Envelope.decodeRuns(prefs.getString(KEY_RUNS, null))
    var installTime = 0L
    try {
      // lastUpdateTime stays 0 when the package lookup fails, and the build choice below treats
      // that as unknown.
      installTime = appContext.packageManager.getPackageInfo(appContext.packageName, 0).lastUpdateTime
    } catch (_: Exception) {
    }
    val sessions = loadSessions()
    var newest = latestSeen
    for (exit in exits) {
      // Only exits after the watermark and before this process started count, so the current
      // process's own exits are excluded.
      if (exit.timestamp <= latestSeen || exit.timestamp >= startedAt) continue
      // The watermark advances even past exits too old to report, so they are not read again.
      newest = maxOf(newest, exit.timestamp)
      if (now - exit.timestamp > OUTBOX_TTL_MS) continue
      val kind = Envelope.classifyExit(exit.reason)
      incrementCounter(1, "v2exit.${kind.tag}")
      val run = Envelope.run(exit.timestamp, runs)
      // New outcomes are added only while fewer than 20 are stored.
      if (run != null && sessions.size < 20) {
        val runStart = run.startedAt
        // Example: an exit 450_000 ms after its run started falls in "1-10m". A negative span is
        // clamped to 0, which gives "<1m".
        val active = (exit.timestamp - runStart).coerceAtLeast(0L)
        sessions += JSONObject()
          .put("sessionEpoch", run.session)
          .put("startedAt", InsertOperationBlock.formatTime(runStart))
          .put("outcome", Envelope.classifyExit(exit.reason).outcome)
          .put(
            "activeBucket",
            when {
              active < 60_000L -> "<1m"
              active < 600_000L -> "1-10m"
              active < 3_600_000L -> "10-60m"
              else -> ">60m"
            },
          )
          .put("consent", "unknown")
      }
      if (kind.report && rollout == RolloutMode.ENFORCE) {
        val reason = exit.reason
        val exitKind = Envelope.classifyExit(reason)
        var errorReport: ErrorReport? = if (!exitKind.report) {
          null
        } else {
          val extras = mutableMapOf<String, Any?>(
            "exitReason" to Envelope.reasonName(reason),
            "exitStatus" to exit.status,
            "importance" to exit.importance,
          )
          // Integer division, so 2048 kB gives 2 MB and 500 kB gives 0.
          if (exit.rssKb > 0L) extras["rssMb"] = exit.rssKb / 1024
          val description = exit.description?.trim()?.takeIf { it.isNotEmpty() }
          when (exitKind) {
            ExitKind.ANR -> ErrorReport(
              "exception", "fatal", false, "anr", "ApplicationNotResponding",
              description ?: "ANR", exit.mainStack?.takeIf { it.isNotEmpty() }, "os.exit", extras,
            )
            ExitKind.NATIVE_CRASH -> {
              // The status is read as a signal number. Status 11 gives "signal 11 (SIGSEGV)", and
              // an unlisted status gives just "signal N".
              val signal = when (exit.status) {
                4 -> "SIGILL"
                5 -> "SIGTRAP"
                6 -> "SIGABRT"
                7 -> "SIGBUS"
                8 -> "SIGFPE"
                9 -> "SIGKILL"
                11 -> "SIGSEGV"
                else -> null
              }
              val suffix = if (signal != null) " ($signal)" else ""
              ErrorReport(
                "exception", "fatal", false, "native-crash", "NativeCrash",
                "signal ${exit.status}$suffix", null, "os.exit", extras,
              )
            }
            else -> {
              val suffix = if (description != null) ": $description" else ""
              ErrorReport(
                "exception", "error", false, "os-exit", "OsExit",
                Envelope.reasonName(reason) + suffix, null, "os.exit", extras,
              )
            }
          }
        }
        if (errorReport != null) {
          var info = Telemetry.info
          // Without an update before the exit, the build is taken from the recorded run.
          if (1L > installTime || installTime >= exit.timestamp) {
            info = if (run != null && run.appBuild > 0L) {
              info.copy(appVersion = run.appVersion, appBuild = run.appBuild)
            } else {
              info.copy(appVersion = null, appBuild = 0L)
            }
          }
          if (info.appBuild == 0L) {
            errorReport = errorReport.copy(extras = errorReport.extras + ("release" to "unknown"))
          }
          sendReport(errorReport, info, run?.session, exit.timestamp)
          incrementCounter(1, "v2exitSent")
        }
      }
    }
    // The watermark is written only when it advanced. Sessions are saved every time.
    if (newest > latestSeen) prefs.edit().putLong(KEY_EXIT_SEEN, newest).apply()
    saveSessions(sessions)
  }

  // Before API 30 exit reasons are unavailable; the previous run is recorded with an unsupported outcome.
  private fun scanSeenTrapExits() {
    val runs = Envelope.decodeRuns(prefs.getString(KEY_RUNS, null))
    // The run that started just before this process. With no such run, nothing is recorded.
    val run = Envelope.run(startedAt - 1, runs) ?: return
    // Writing the run's start as the watermark records each earlier run once. The API 30 path
    // stores exit timestamps under the same key.
    if (run.startedAt <= prefs.getLong(KEY_EXIT_SEEN, 0L)) return
    val kind = ExitKind.UNSUPPORTED
    incrementCounter(1, "v2exit.${kind.tag}")
    val sessions = loadSessions()
    sessions += JSONObject()
      .put("sessionEpoch", run.session)
      .put("startedAt", InsertOperationBlock.formatTime(run.startedAt))
      .put("outcome", kind.outcome)
      .put("consent", "unknown")
    saveSessions(sessions)
    prefs.edit().putLong(KEY_EXIT_SEEN, run.startedAt).apply()
  }

  /**
   * A missing key reads as "[]", non-object elements are dropped, and a corrupt value gives an
   * empty list.
   */
  fun loadSessions(): ArrayList<JSONObject> {
    return try {
      val array = JSONArray(prefs.getString(KEY_SESSIONS, "[]"))
      ArrayList((0 until array.length()).mapNotNull { array.optJSONObject(it) })
    } catch (_: Exception) { ArrayList() }
  }

  /** Appends the current run to the stored run history, keeping the 12 newest runs. */
  fun recordRun() {
    val sessionId = Telemetry.sessionPrefix
    val info = Telemetry.info
    val runs = Envelope.decodeRuns(prefs.getString(KEY_RUNS, null))
    // Sorted newest first and cut to 12, so the oldest runs fall off. A null version is stored as
    // "".
    val updated = (runs + Run(startedAt, info.appBuild, info.appVersion, sessionId))
      .sortedWith(compareByDescending { it.startedAt })
      .take(12)
    val editor = prefs.edit()
    val array = JSONArray()
    for (run in updated) {
      array.put(
        JSONObject()
          .put("t", run.startedAt)
          .put("b", run.appBuild)
          .put("s", run.appVersion ?: "")
          .put("e", run.session),
      )
    }
    editor.putString(KEY_RUNS, array.toString()).apply()
  }

  /** Counts one more occurrence on an existing series instead of queueing the event. */
  fun coalesceSeries(now: Long, contextId: String) {
    // Returns without counting when no cell, no exemplar, or a gap above OUTBOX_TTL_MS exists; the
    // return inside the lock also skips the counter.
    val appBuild = Telemetry.info.appBuild
    synchronized(seriesStore) {
      seriesStore.load()
      val series = seriesStore.cells["$contextId|$appBuild"] ?: return
      if (series.exemplar == null) return
      val gap = now - series.lastSeenAt
      if (gap > OUTBOX_TTL_MS) return
      // After a gap of more than 10 minutes, the cell restarts under a new id. Its cumulative then
      // becomes 1 against a reported count of 0, so the next flush emits it.
      if (gap > SERIES_ROLL_MS) {
        series.seriesId = seriesStore.newSeriesId()
        series.sequence = 0
        series.cumulative = 0
        series.reportedCumulative = 0
        series.windowStart = now
      }
      series.cumulative += 1
      series.lastSeenAt = now
      seriesStore.save()
    }
    incrementCounter(1, "v2coalesce")
  }

  fun resolveMode(now: Long): RolloutMode {
    val state = InsertOperationBlock.resolveRollout(policy, "telemetryV2.android", now)
    // OFF from the policy beats the override. Otherwise the override wins; for example, policy
    // SHADOW with override ENFORCE gives ENFORCE.
    return if (state == RolloutMode.OFF) RolloutMode.OFF else modeOverride ?: state
  }

  fun isPolicyFresh(now: Long): Boolean {
    val policy = policy ?: return false
    // Fresh only when expiresAt parses and lies after now.
    return (InsertOperationBlock.parseTime(policy.optString("expiresAt")) ?: return false) > now
  }

  fun randomToken(length: Int): String {
    val chars = CharArray(length)
    for (i in 0 until length) {
      chars[i] = "0123456789abcdefghijklmnopqrstuvwxyz"[random.nextInt(36)]
    }
    return String(chars)
  }

  /** Exit records of this process, with ANR traces read up to 512 KiB; empty before API 30 or on failure. */
  fun readProcessExitReasons(): List<Record> {
    // Requesting pid 0 and max 0 from the platform returns every stored record for the package.
    // These are then filtered to this process, or to the package name when no process name is
    // given.
    if (Build.VERSION.SDK_INT < 30) return emptyList()
    return try {
      val activityManager = appContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
      val history = activityManager.getHistoricalProcessExitReasons(appContext.packageName, 0, 0)
      val process = processName ?: appContext.packageName
      val exits = history.filter { it.processName == process }
      val result = ArrayList<Record>(exits.size)
      for (info in exits) {
        val trace = if (info.reason == ApplicationExitInfo.REASON_ANR) {
          try {
            info.traceInputStream?.use { stream ->
              val out = ByteArrayOutputStream()
              val buffer = ByteArray(8192)
              // Reading stops at 524_288 bytes, and the last write is trimmed to fit. Example:
              // with 520_000 bytes held, a read of 8192 writes 4288.
              while (out.size() < 524288) {
                val read = stream.read(buffer)
                if (read < 0) break
                out.write(buffer, 0, minOf(read, 524288 - out.size()))
              }
              String(out.toByteArray(), Charsets.UTF_8)
            }
          } catch (_: Exception) {
            null
          }
        } else null
        // The description is redacted, then truncated to 300.
        val description = info.description?.let { PiiPatterns.truncate(300, PiiPatterns.redact(it)) }
        result.add(
          Record(
            info.reason,
            info.status,
            info.timestamp,
            info.importance,
            description,
            info.rss,
            Envelope.summarizeTrace(trace),
          ),
        )
      }
      result
    } catch (e: Exception) {
      Log.w("AppTelemetry", "exit reasons: " + e.javaClass.simpleName)
      emptyList()
    }
  }

  fun saveSessions(sessions: List<JSONObject>) {
    // Only the first 20 entries are stored.
    prefs.edit().putString(KEY_SESSIONS, JSONArray(sessions.take(20)).toString()).apply()
  }

  // -- v2 delivery ---------------------------------------------------------------------------

  /**
   * Converts the batch to v2 events, posts it to `/v2` and applies the receipt: delivered files
   * are deleted, the rest are returned to the queue directory with a retry time.
   */
  fun send(batch: EventBatch, endpointBase: String, now: Long): SendOutcome {
    // Outside series mode nothing is sent. The batch stays with the caller.
    if (!transportMode(now).series) return EmptyDefaults.instance
    val indices = ArrayList<Int>()
    val events = ArrayList<JSONObject>()
    val testRun = currentTestRun(now)
    // A body is kept only if it converts, has an id, and fits PAYLOAD_LIMIT. The rest are
    // untouched and returned as remaining.
    batch.bodies.forEachIndexed { index, body ->
      val event = try { JSONObject(body) } catch (_: Exception) { null }
      val converted = if (event != null) toEventJson(event, testRun) else null
      if (converted != null && batch.ids.getOrNull(index) != null) {
        if (InsertOperationBlock.utf8Length(converted.toString()) <= PAYLOAD_LIMIT) {
          indices.add(index)
          events.add(converted)
        }
      }
    }
    if (indices.isEmpty()) return EmptyDefaults.instance

    val sessions = loadSessions()
    // The snapshot is mapped to wire names, and keys without a wire name are left out.
    val counterSnapshot = snapshotCounters()
    val wireCounters = HashMap<String, Int>()
    for ((key, value) in counterSnapshot) {
      val wireName = COUNTER_WIRE_NAMES[key] ?: continue
      wireCounters[wireName] = (wireCounters[wireName] ?: 0) + value
    }
    // The receipt must echo this id to be accepted below.
    val batchId = "bat_" + randomToken(16)
    val info = Telemetry.info
    var size = events.size
    var withSessions = sessions.isNotEmpty()
    var body = InsertOperationBlock.buildBatch(
      batchId, now, info, batch.host, if (batch.host == "telemetry-ru.example") "yc" else "aws",
      events, if (withSessions) sessions else emptyList(), wireCounters,
    ).toString()
    // Oversized bodies first drop the sessions, then halve the number of events.
    while (InsertOperationBlock.utf8Length(body) > 65536 && (withSessions || size > 1)) {
      // Sessions are dropped first, then the event count is halved by rounding up: 7, 4, 2, 1. At
      // one event the loop stops even if the body is still over 65536.
      if (withSessions) withSessions = false else size = (size + 1) / 2
      body = InsertOperationBlock.buildBatch(
        batchId, now, info, batch.host, if (batch.host == "telemetry-ru.example") "yc" else "aws",
        events.take(size), if (withSessions) sessions else emptyList(), wireCounters,
      ).toString()
    }
    val sentIndices = indices.take(size)
    val deferredIndices = indices.drop(size)
    // Events cut by the size loop are requeued before the POST and are not part of this send.
    if (deferredIndices.isNotEmpty()) queue.requeue(selectEntries(batch, deferredIndices))
    val untouched = batch.bodies.indices.filter { it !in indices }
    val remaining = if (untouched.isEmpty()) null else selectEntries(batch, untouched)
    val sent = selectEntries(batch, sentIndices)

    val result = transport.request("POST", "$endpointBase/v2", body)
    val responseBody = transport.lastBody.get()
    val response = if (responseBody != null) {
      try { JSONObject(responseBody) } catch (_: Exception) { null }
    } else null
    val attempt = prefs.getInt("v2attempt", 0)
    // Every selected index passed the null-id check above.
    val ids = sent.ids.map { it!! }
    val status = result.status
    val retryAfter = result.retryAfterSec
    val jitter = random.nextDouble()
    val idList = ids.toList()
    // Retry-After is capped at 3600 s, so the largest value is 3_600_000 ms.
    val retryAfterMs = if (retryAfter != null && retryAfter > 0L) 1000 * minOf(retryAfter, 3600L) else 0L

    val verdict: SendPlan = when {
      // The receiver lacks v2: nothing is removed, all ids are retried, and the downgrade below
      // starts a 21_600_000 ms cooldown.
      status == 404 || status == 405 -> SendPlan(emptyList(), idList, null, emptyMap(), true)
      // The whole batch is dropped and counted as permanent under "schema".
      status == 400 -> SendPlan(
        idList, emptyList(), null,
        if (idList.isNotEmpty()) mapOf("schema" to idList.size) else emptyMap(),
      )
      // Retry uses Retry-After or 86_400_000 ms, capped at 86_400_000 ms.
      status == 410 -> InsertOperationBlock.retryAll(
        idList, now, minOf(if (retryAfterMs <= 0L) 86_400_000L else retryAfterMs, 86_400_000L),
      )
      status == 429 || status == 503 -> InsertOperationBlock.retryAll(
        idList, now, if (retryAfterMs <= 0L) InsertOperationBlock.backoffMs(attempt, jitter) else retryAfterMs,
      )
      status in 200..299 -> {
        // A 2xx body counts as a receipt only with v 2.0, the echoed batchId and all three arrays.
        // Otherwise everything is retried with backoff.
        val receipt = response?.takeIf { r ->
          val version = (r.opt("v") as? Number)?.toDouble()
          version != null && version == 2.0 &&
            r.opt("batchId") == batchId &&
            r.opt("acceptedIds") is JSONArray &&
            r.opt("duplicateIds") is JSONArray &&
            r.opt("rejected") is JSONArray
        }
        if (receipt == null) {
          InsertOperationBlock.retryAll(idList, now, InsertOperationBlock.backoffMs(attempt, jitter))
        } else {
          val pending = idList.toHashSet()
          val settled = HashSet<String>()
          val rejectedCodes = LinkedHashMap<String, Int>()
          val retry = HashSet<String>()
          // Accepted and duplicate ids both settle. Ids not in this batch are ignored.
          for (key in listOf("acceptedIds", "duplicateIds")) {
            val array = receipt.getJSONArray(key)
            for (i in 0 until array.length()) {
              val id = array.opt(i) as? String ?: continue
              if (id in pending) settled.add(id)
            }
          }
          val rejectedArray = receipt.getJSONArray("rejected")
          for (i in 0 until rejectedArray.length()) {
            val entry = rejectedArray.optJSONObject(i) ?: continue
            val id = entry.opt("id") as? String
            // A rejection is ignored for ids already settled. A retryable one is retried; any
            // other settles and is counted by code, defaulting to "schema".
            if (id != null && id in pending && id !in settled) {
              if (entry.optBoolean("retryable", false)) {
                retry.add(id)
              } else {
                settled.add(id)
                val code = entry.optString("code", "schema")
                rejectedCodes[code] = (rejectedCodes[code] ?: 0) + 1
              }
            }
          }
          // Ids the receipt does not mention are retried.
          for (id in idList) if (id !in settled) retry.add(id)
          val retryIds = idList.filter { it in retry }
          val retryAfterSec = (receipt.opt("retryAfterSec") as? Number)?.toLong()?.takeIf { it > 0L }
          val retryAt = if (retryIds.isEmpty()) {
            null
          } else {
            (if (retryAfterSec != null) minOf(retryAfterSec, 3600L) * 1000 else InsertOperationBlock.backoffMs(attempt, jitter)) + now
          }
          val degradedArray = receipt.optJSONArray("degraded")
          val degraded = degradedArray?.let { array ->
            (0 until array.length()).mapNotNull { array.opt(it) as? String }.takeIf { it.isNotEmpty() }
          }
          val removeIds = idList.filter { it in settled }
          SendPlan(removeIds, retryIds, retryAt, rejectedCodes, degraded = degraded)
        }
      }
      else -> InsertOperationBlock.retryAll(idList, now, InsertOperationBlock.backoffMs(attempt, jitter))
    }

    if (debugLogging) {
      Log.i(
        "AppTelemetry",
        "v2 sent ${ids.size} \u2192 $endpointBase/v2: HTTP ${result.status} remove=${verdict.remove.size} retry=${verdict.retry.size}",
      )
    }
    // Settled files are deleted. Others get back their name before ".sending." in the queue
    // directory, so "e1.sending.7" becomes "e1".
    val removeSet = verdict.remove.toSet()
    sent.files.forEachIndexed { index, file ->
      val id = sent.ids.getOrNull(index)
      if (id != null && id in removeSet) {
        file.delete()
      } else {
        file.renameTo(File(queue.dir, file.name.substringBefore(".sending.")))
      }
    }
    // v2permanentRejected is itself a wire counter, so it travels with a later batch.
    val permanent = verdict.permanent.values.sum().takeIf { it > 0 }
    if (permanent != null) incrementCounter(permanent, "v2permanentRejected")
    if (verdict.downgradeToV1) {
      prefs.edit().putLong(KEY_DOWNGRADE_UNTIL, now + 21_600_000L).apply()
      return TimedRef(remaining, null)
    }
    // The snapshotted wire counters and the included sessions count as delivered only after a 2xx
    // with a body that removed something. Otherwise retries raise the attempt count, capped at 20.
    if (result.status in 200..299 && response != null && verdict.remove.isNotEmpty()) {
      val flushed = LinkedHashMap<String, Int>()
      for ((key, value) in counterSnapshot) {
        if (COUNTER_WIRE_NAMES.containsKey(key)) flushed[key] = value
      }
      subtractCounters(flushed)
      if (withSessions) saveSessions(emptyList())
      prefs.edit().putInt("v2attempt", 0).apply()
    } else if (verdict.retry.isNotEmpty()) {
      prefs.edit().putInt("v2attempt", (attempt + 1).coerceAtMost(20)).apply()
    }
    verdict.degraded?.let { Log.i("AppTelemetry", "v2 receipt degraded: " + it.joinToString()) }
    return TimedRef(remaining, verdict.pauseUntil)
  }

  fun setPolicy(newPolicy: JSONObject?) {
    policy = newPolicy
    // A reset check time lets the next stale flush fetch at once. The preference is written or
    // removed to match.
    if (newPolicy == null) lastPolicyCheck = 0L
    (if (newPolicy == null) prefs.edit().remove("v2policy") else prefs.edit().putString("v2policy", newPolicy.toString())).apply()
  }

  /** Stores a valid test-run id for six hours; anything else clears it. */
  fun setTestRun(now: Long, runId: String?) {
    // The id is trimmed and must match TEST_RUN_PATTERN. commit writes synchronously before
    // returning.
    val valid = runId?.trim()?.takeIf { TEST_RUN_PATTERN.matches(it) }
    val editor = prefs.edit()
    if (valid == null) {
      editor.remove("testRun").remove("testRunUntil")
    } else {
      editor.putString("testRun", valid).putLong("testRunUntil", now + 21_600_000L)
    }
    editor.commit()
  }

  /**
   * Callers get a copy, so reading it needs no lock.
   */
  fun snapshotCounters(): HashMap<String, Int> = synchronized(counters) { HashMap(counters) }

  fun describeState(now: Long): String {
    val mode = transportMode(now)
    val transportName = if (mode.series) "v2" else "v1"
    val reason = mode.reason
    val rollout = resolveMode(now)
    val build: Any = modeOverride ?: "-"
    val policyState = if (isPolicyFresh(now)) "fresh" else "stale"
    val seriesCount = synchronized(seriesStore) {
      seriesStore.load()
      seriesStore.cells.size
    }
    val testRun = currentTestRun(now) ?: "-"
    val counterSnapshot = snapshotCounters()
    return "v2 transport=$transportName($reason) android=$rollout build=$build policy=$policyState" +
      " series=$seriesCount testRun=$testRun counters=$counterSnapshot"
  }

  fun currentTestRun(now: Long): String? {
    val until = prefs.getLong("testRunUntil", 0L)
    // The expiry is exclusive, and with nothing stored until is 0, so no test run is current.
    if (now >= until) return null
    return prefs.getString("testRun", null)?.takeIf { it.isNotEmpty() }
  }

  /**
   * v2 transport is used only when all three gates enforce and no downgrade cooldown is
   * running.
   */
  fun transportMode(now: Long): Backend {
    val downgradeUntil = prefs.getLong(KEY_DOWNGRADE_UNTIL, 0)
    val gates = listOf("telemetryV2.contract", "telemetryV2.ingest", "telemetryV2.android").map { gate ->
      InsertOperationBlock.resolveRollout(policy, gate, now)
    }
    // The downgrade cooldown is checked only after all gates enforce. Example: [ENFORCE, SHADOW,
    // ENFORCE] gives "shadow", and any OFF gives "off".
    return gates.firstOrNull { it != RolloutMode.ENFORCE } ?.let { gate ->
      Backend(
        false,
        if (gates.contains(RolloutMode.OFF)) "off" else "shadow",
        !gates.contains(RolloutMode.OFF),
      )
    } ?: if (downgradeUntil > now) {
      Backend(false, "receiver-without-v2", true)
    } else {
      Backend(true, "enforce", false)
    }
  }

  /**
   * Converts a queued v1 exception event into a redacted v2 event; other kinds and events
   * without a valid id or timestamp give null.
   */
  private fun toEventJson(event: JSONObject, testRun: String?): JSONObject? {
    // Series data counts only with an id matching idRegex, seq ≥ 1 and cum ≥ 1. ws falls back to
    // the event's ts.
    val series = event.optJSONObject("v2s")?.let { v2s ->
      val seriesId = v2s.optString("id")
      if (InsertOperationBlock.idRegex.matches(seriesId)) {
        val seq = v2s.optInt("seq", 0)
        val cumulative = v2s.optLong("cum", 0L)
        if (seq >= 1 && cumulative >= 1L) {
          CellStat(seriesId, seq, cumulative, v2s.optLong("ws", event.optLong("ts")))
        } else null
      } else null
    }
    if (event.optString("kind") != "exception") return null
    val id = event.optString("id")
    if (!InsertOperationBlock.idRegex.matches(id)) return null
    val occurredAtMs = event.optLong("ts", 0)
    if (occurredAtMs <= 0) return null
    val occurredAt = occurredAtMs
    val error = event.optJSONObject("error")

    val sample = JSONObject()
    if (error != null && error.optString("name").isNotEmpty()) sample.put("errorClass", InsertOperationBlock.clip(200, error.optString("name")))
    if (error != null && error.optString("message").isNotEmpty()) sample.put("message", error.optString("message"))
    val frames = JSONArray()
    val stack = error?.optString("stack")
    if (!stack.isNullOrEmpty()) {
      for (line in stack.split('\n')) {
        if (frames.length() >= 50) break
        val frame = InsertOperationBlock.frameRegex.find(line) ?: continue
        val function = frame.groupValues[1]
        var sourceId = frame.groupValues[2]
        val json = JSONObject().put("function", InsertOperationBlock.clip(256, function))
        val lastColon = sourceId.lastIndexOf(':')
        val lineNumber = if (lastColon > 0) sourceId.substring(lastColon + 1).toLongOrNull() else null
        if (lineNumber != null) sourceId = sourceId.substring(0, lastColon)
        if (sourceId.isNotEmpty() && sourceId != "Unknown Source") json.put("sourceId", InsertOperationBlock.clip(256, sourceId))
        if (lineNumber != null && lineNumber >= 0) json.put("line", lineNumber)
        frames.put(json)
      }
    }
    sample.put("frames", frames)
    event.optJSONObject("tags")?.optString("code")?.takeIf { it.isNotEmpty() }?.let { sample.put("code", it) }

    val priority = SeverityParser.parse(event.optString("level"))
    val mechanism = when (event.optString("mechanism")) {
      "os-exit" -> "os-exit"
      "uncaught" -> "java-crash"
      "anr" -> "hang"
      "native-crash" -> "native-crash"
      else -> if (event.optString("kind") == "http") "http" else "explicit"
    }
    val out = JSONObject()
      .put("eventId", id)
      .put("occurredAt", InsertOperationBlock.formatTime(occurredAt))
      .put("kind", "exception")
      .put("priority", priority.wire)
      .put("mechanism", mechanism)
      .put("handled", event.optBoolean("handled", true))
      .put("sample", sample)
    event.optJSONObject("session")?.let { session ->
      val sessionId = session.optString("id")
      if (InsertOperationBlock.idRegex.matches(sessionId)) out.put("sessionEpoch", sessionId)
      if (session.has("seq")) out.put("seq", session.optInt("seq"))
    }

    val fingerprint = event.optString("fp")
    if (InsertOperationBlock.fingerprintRegex.matches(fingerprint)) out.put("fingerprint", JSONObject().put("version", 1).put("value", fingerprint))

    if (series != null) {
      out.put("occurrences", JSONObject().put("seriesId", series.seriesId).put("sequence", series.seq).put("cumulative", series.cumulative).put("windowStart", InsertOperationBlock.formatTime(series.windowStart)))
    }

    val trace = JSONObject()
    event.optJSONObject("page")?.optString("route")?.takeIf { it.isNotEmpty() }?.let { trace.put("routeTemplate", it) }
    event.optJSONObject("tags")?.optString("where")?.takeIf { it.isNotEmpty() }?.let { trace.put("operation", it) }
    if (trace.length() > 0) out.put("context", trace)

    event.optJSONObject("user")?.optString("sc")?.takeIf { it.isNotEmpty() }?.let { out.put("support", JSONObject().put("sc", it)) }
    // The stored test run wins; otherwise the event's own testRun tag is used.
    val effectiveTestRun = testRun ?: event.optJSONObject("tags")?.optString("testRun")
      ?.takeIf { it.isNotEmpty() }
    effectiveTestRun?.let {
      out.put("provenance", JSONObject().put("testRunId", InsertOperationBlock.clip(64, it)))
    }

    // Redaction pass over the serialized copy.
    val body = JSONObject(out.toString())
    body.optJSONObject("sample")?.let { s ->
      (s.opt("message") as? String)?.let { s.put("message", InsertOperationBlock.clip(2048, PiiPatterns.redact(it))) }
      (s.opt("code") as? String)?.let { s.put("code", InsertOperationBlock.clip(100, PiiPatterns.redact(it))) }
      val source = s.optJSONArray("frames")
      if (source != null) {
        val cleanFrames = JSONArray()
        for (i in 0 until minOf(source.length(), 50)) {
          val f = source.optJSONObject(i) ?: continue
          val frame = JSONObject()
          InsertOperationBlock.stringField(f, "sourceId")?.let {
            // The source is redacted, then phone numbers are replaced, then the path is sanitized
            // and clipped to 256.
            val redacted = PiiPatterns.redactSource(it, true)
            frame.put(
              "sourceId",
              InsertOperationBlock.clip(256, InsertOperationBlock.sanitizePath(PiiPatterns.phonePattern.replace(redacted, "[phone]"))),
            )
          }
          InsertOperationBlock.stringField(f, "module")?.let { frame.put("module", InsertOperationBlock.clip(256, InsertOperationBlock.sanitizePath(it))) }
          InsertOperationBlock.stringField(f, "function")?.let { frame.put("function", it) }
          InsertOperationBlock.numberField(f, "line")?.let { frame.put("line", it.toLong()) }
          InsertOperationBlock.numberField(f, "column")?.let { frame.put("column", it.toLong()) }
          if (f.opt("inApp") is Boolean) frame.put("inApp", f.getBoolean("inApp"))
          // Frames with no usable field are left out.
          if (frame.length() > 0) cleanFrames.put(frame)
        }
        s.put("frames", cleanFrames)
      }
    }
    // Every string in context is redacted and clipped to 200.
    body.optJSONObject("context")?.let { c ->
      for (key in c.keys().asSequence().toList()) (c.opt(key) as? String)?.let { c.put(key, InsertOperationBlock.clip(200, PiiPatterns.redact(it))) }
    }
    // Provenance leaves the device as the test-run id only.
    body.optJSONObject("provenance")?.apply {
      remove("test")
      remove("originTrust")
    }
    return body
  }

  companion object {
    /**
     * 3 to 64 characters from letters, digits and ":._-". For example, "ci:build-42" matches and
     * "ab" does not.
     */
    @JvmField
    val TEST_RUN_PATTERN = Regex("^[A-Za-z0-9:._-]{3,64}$")

    /** Local counter keys reported in the batch, with their names on the wire. */
    @JvmField
    val COUNTER_WIRE_NAMES: Map<String, String> = mapOf(
      "v2coalesce" to "coalesced",
      "v2queueEvicted" to "queueEvicted",
      "v2queueExpired" to "queueExpired",
      "v2permanentRejected" to "permanentRejected",
    )

    private const val KEY_EXIT_SEEN = "v2exitSeenAt"
    private const val KEY_RUNS = "v2runs"
    private const val KEY_SESSIONS = "v2sessions"
    private const val KEY_DOWNGRADE_UNTIL = "v2downgradeUntil"
    /**
     * 259_200_000 ms, 72 hours: the age limit for re-emitting series and for reporting exits.
     */
    private const val OUTBOX_TTL_MS = 259_200_000L
    /**
     * 600_000 ms, 10 minutes: a longer gap starts a new series.
     */
    private const val SERIES_ROLL_MS = 600_000L
    /**
     * Per-event limit in UTF-8 bytes. A whole batch body is held to 65536.
     */
    private const val PAYLOAD_LIMIT = 49152

    /** Batch restricted to the entries at [indices]. */
    @JvmStatic
    fun selectEntries(batch: EventBatch, indices: List<Int>): EventBatch {
      // Bodies and files are indexed directly, while a missing id becomes null.
      val bodies = indices.map { batch.bodies[it] }
      val files = indices.map { batch.files[it] }
      val ids = indices.map { batch.ids.getOrNull(it) }
      return EventBatch(batch.host, bodies, files, ids)
    }
  }
}
