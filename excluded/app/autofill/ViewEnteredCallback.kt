/*
 * Turns four boxed coordinates into a Rect and tells the platform AutofillManager that the view
 * numbered viewId inside host's view was entered at those bounds.
 */
package app.autofill

import android.graphics.Rect
import android.view.autofill.AutofillManager
import callbacks.QuadFunction
import kotlin.jvm.internal.Lambda

class ViewEnteredCallback(
    val host: RenderStateListener,
    val viewId: Int,
) : Lambda<Any?>(4), QuadFunction {

    override fun invoke(
        left: Any?,
        top: Any?,
        right: Any?,
        bottom: Any?,
    ): Any? {
        // Each argument must be a Number; any other type throws ClassCastException before autofill
        // is notified.
        val leftValue = (left as Number).toInt()
        val topValue = (top as Number).toInt()
        val rightValue = (right as Number).toInt()
        val bottomValue = (bottom as Number).toInt()
        val service = host.colorDefaults
        val bounds = Rect(leftValue, topValue, rightValue, bottomValue)
        (service.manager as AutofillManager).notifyViewEntered(host.view, viewId, bounds)
        return Unit
    }
}
