/*
 * Wraps one delegate object and implements many small interfaces by casting that delegate to the
 * type each method needs. The secondary constructors build the delegate, and kind (fixed at
 * construction) picks branches in accept and in the Int constructor, so a method called on an
 * instance built for another use throws ClassCastException. put, a, d and clear use the delegate
 * as a holder with get, set and remove of a string map. addHeader, removeAll and build use it as a
 * flat name/value list.
 */
package app.orders2

import android.hardware.camera2.CameraDevice
import android.os.Build
import android.os.Handler
import android.os.Parcel
import android.util.SparseArray
import android.widget.TextView
import java.util.Objects
import java.util.concurrent.CancellationException
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

// Holds one of several delegates; [kind] tells which one and selects the behaviour.
open class ConfigurableAdapter(
  val kind: Int,
  var delegate: Any?
) : ya.z_2, c8.k, f2.i_2, o.E_2, p4.a_2, Ib.c_2, A5.h_2, u4.j_2, G.c_2, O4.f_2 {

  constructor(kind: Int, flag: Boolean) : this(kind, null)

  constructor(owner: b8.f_2, source: e8.a_2, kind: Int) : this(kind, source)

  constructor(config: u3.f_2) : this(17, config)

  constructor(quirks: M0.f_2) : this(19, (quirks.e(y.a_2::class.java) as y.a_2?)?.a)

  /**
   * From API 28 on, the device goes to w.r_2 without a handler, and Objects.requireNonNull throws
   * NullPointerException on a null device. Earlier versions wrap the handler with w.s_2 and pass
   * it to w.q_2.
   */
  constructor(device: CameraDevice, handler: Handler) : this(
      18,
      if (Build.VERSION.SDK_INT >= 28) {
          w.r_2(Objects.requireNonNull(device), null)
      } else {
          w.q_2(device, w.s_2(handler))
      }
  )

  constructor(source: P4.F_2) : this(8, P4.s_2.c(source))

  constructor(view: TextView) : this(5, null) {
      A8.N4_2.e(view, "textView cannot be null")
      delegate = m2.f_2(view)
  }

  /**
   * Kind 13 gets a SparseArray of initial capacity 10 and kind 20 an object looked up by class.
   * Every other kind gets an empty ArrayList of capacity 20, the list that build and removeAll
   * work on.
   */
  constructor(kind: Int) : this(kind, null) {
      when (kind) {
          9 -> {
              ThreadLocal<Any?>()
              delegate = org.slf4j.helpers.a_2()
          }
          13 -> delegate = SparseArray<Any?>(10)
          20 -> delegate = y.k.a.e(y.n_2::class.java) as y.n_2?
          else -> delegate = ArrayList<String>(20)
      }
  }

  /**
   * With no core threads and a SynchronousQueue, each task goes to an idle thread or starts a new
   * one, up to Int.MAX_VALUE threads. Idle threads end after 60 seconds.
   */
  constructor(factory: ob.g_2) : this(
      12,
      ThreadPoolExecutor(0, Int.MAX_VALUE, 60L, TimeUnit.SECONDS, SynchronousQueue<Runnable>(), factory)
  )

  override fun D(): Iterator<Any?> {
      return (delegate as Iterable<Any?>).iterator()
  }

  /**
   * A copy is stored, so later changes to the caller's map don't reach the stored one.
   */
  override fun a(map: Map<String, String>) {
      val copy = HashMap(map)
      (delegate as org.slf4j.helpers.a_2).set(copy)
  }

  override fun accept(client: Any?, taskSource: Any?) {
      // Kind 2 writes the interface token, the callback, the delegate and a null binder into a
      // fresh Parcel and sends it with code 2. Other kinds pass the request to d8.v_2.g, write it
      // into service.c's parcel and send with code 1.
      when (kind) {
          2 -> {
              val gmsClient = client as i8.i_2
              val completion = taskSource as G8.j_2
              val callback = i8.g_2(completion, 1)
              val service = gmsClient.q() as i8.f_2
              val parcel = Parcel.obtain()
              parcel.writeInterfaceToken(service.g)
              u8.a_2.d(parcel, callback)
              u8.a_2.c(parcel, delegate as i8.a_2)
              parcel.writeStrongBinder(null)
              service.a(parcel, 2)
          }
          else -> {
              val gmsClient = client as t8.e_2
              val completion = taskSource as G8.j_2
              val callback = t8.b_2(completion, 1)
              val service = gmsClient.q() as t8.n_2
              val request = delegate as W7.f_2
              d8.v_2.g(request)
              val parcel = service.c()
              parcel.writeStrongBinder(callback)
              t8.i_2.c(parcel, request)
              service.e(parcel, 1)
          }
      }
  }

  override fun b(value: Int) {}

  override fun c(value: Int) {}

  override fun clear() {
      val local = delegate as org.slf4j.helpers.a_2
      val map = local.get() as MutableMap<*, *>?
      if (map != null) {
          map.clear()
          local.remove()
      }
  }

  override fun d(): Map<String, String>? {
      val map = (delegate as org.slf4j.helpers.a_2).get() as Map<String, String>?
      if (map != null) {
          // A copy is returned, so callers can't change the stored map.
          return HashMap(map)
      }
      return null
  }

  override suspend fun e(transform: suspend (Any?) -> Any?): Any? {
      return (delegate as f2.i_2).e { transform(it) }
  }

  override fun f(completion: o5.h_2): Any? {
      val state = (delegate as p5.m_2).M
      return Ya.l_2.k(Ya.y_2(state, 1), completion)
  }

  fun addHeader(name: String, value: String) {
      Ma.a_2.a(this, name, value)
  }

  override val data: Ya.h_2
      get() = (delegate as f2.i_2).data

  override fun h(sink: P4.t_2, limit: Long, context: p4.g_2): Any? {
      val read = (delegate as P4.v_2).read(sink, limit)
      return read
  }

  fun addValidatedHeader(name: String, value: String) {
      Ma.a_2.b(name)
      addHeader(name, value)
  }

  override val isClosedForRead: Boolean
      get() = (delegate as P4.v_2).g()

  fun build(): mb.z_2 {
      return mb.z_2((delegate as ArrayList<String>).toTypedArray())
  }

  // The list stores name/value pairs, so entries are removed two at a time.
  fun removeAll(name: String) {
      var i = 0
      while (true) {
          val list = delegate as ArrayList<String>
          if (i >= list.size) {
              return
          }
          if (name.equals(list[i], ignoreCase = true)) {
              list.removeAt(i)
              list.removeAt(i)
              // For [a, 1, b, 2] and name "A", index 0 matches and both entries go. i drops to -2
              // and comes back to 0, so b is checked next. i then reaches 2 and the loop ends with
              // [b, 2].
              i -= 2
          }
          i += 2
      }
  }

  override fun onSuccess(result: Any?) {}

  override fun put(key: String?, value: String?) {
      val local = delegate as org.slf4j.helpers.a_2
      var map = local.get() as MutableMap<String?, String?>?
      if (map == null) {
          map = HashMap()
          local.set(map)
      }
      map[key] = value
  }

  override fun r(item: Any?): Any? {
      val workflowItem = item as WorkflowItem
      val status = workflowItem.status
      // A blank status, whether empty or whitespace only, is read as "new".
      return WorkflowStatus.from(if (status.isBlank()) "new" else status)
  }

  override fun t(e: Throwable) {
      val session = delegate as v.Y
      synchronized(session.a) {
          (session.e.B as v.n0_2).p()
          // Only OPENING, CLOSED and RELEASING react: a non-cancellation failure is logged and
          // session.b() runs, all under session.a's lock.
          when (session.l.name) {
              "OPENING", "CLOSED", "RELEASING" -> {
                  if (e !is CancellationException) {
                      A8.y_2.L("CaptureSession", "Opening session with fail " + session.l, e)
                      session.b()
                  }
              }
              else -> {}
          }
      }
  }

  override fun w(schemeId: String): O4.c_2 {
      val provider: O4.c_2
      if (schemeId == "aws.auth#sigv4") {
          provider = (delegate as u3.f_2).M
      } else {
          // Any other scheme id throws IllegalStateException.
          if (schemeId != "smithy.api#noAuth") {
              throw IllegalStateException("auth scheme " + m4.b_2.a(schemeId) + " not configured for client")
          }
          provider = E4.d_2.A
      }
      return provider
  }

  companion object {
      const val DEFAULT_KIND = 0
  }
}
