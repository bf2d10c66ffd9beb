/*
 * Wraps a callback as a one-argument function, where kind chooses how the argument is cast and
 * passed on.
 */
package app.consent.bridge

import app.bridge.LogEntry
import app.core.PigeonLogs
import app.io.InputBuffer
import app.state.IdSet
import app.state.StateEntry
import app.state.StateRegistry
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.inlineInstall.i_2
import net.consentmanager.cm_sdk_android_v3.CMPManager

class CmpInvokeAdapter(
  val callback: (Any?) -> Any?,
  val kind: Int,
) : Function1<Any?, Any?> {
  /**
   * Kinds 0 to 8 pass the callback and the PigeonLogs argument to a CMPManager function; kinds
   * outside 0 to 11 read an InputBuffer.
   */
  override fun invoke(p1: Any?): Any? = when (kind) {
    0 -> CMPManager.k(callback, p1 as PigeonLogs)
    1 -> CMPManager.l(callback, p1 as PigeonLogs)
    2 -> CMPManager.d(callback, p1 as PigeonLogs)
    3 -> CMPManager.h(callback, p1 as PigeonLogs)
    4 -> CMPManager.i(callback, p1 as PigeonLogs)
    5 -> CMPManager.c(callback, p1 as PigeonLogs)
    6 -> CMPManager.a(callback, p1 as PigeonLogs)
    7 -> CMPManager.e(callback, p1 as PigeonLogs)
    8 -> CMPManager.m(callback, p1 as PigeonLogs)
    9 -> {
      callback.invoke(LogEntry((p1 as PigeonLogs).value))
      Unit
    }
    10 -> {
      // Adds the returned entry's id to StateRegistry.openIds under StateRegistry.lock, then
      // returns the entry.
      val entry = callback.invoke(p1 as IdSet) as StateEntry
      synchronized(StateRegistry.lock) {
        StateRegistry.openIds = StateRegistry.openIds.plus(entry.id)
      }
      entry
    }
    11 -> {
      callback.invoke(p1 as i_2)
      Unit
    }
    else -> {
      // Feeds every remaining byte of the buffer to the callback
      val buffer = p1 as InputBuffer
      while (!buffer.exhausted()) {
        callback.invoke(buffer.readByte())
      }
      // Returns true once the buffer is exhausted.
      true
    }
  }
}
