package app.codec2

import graphics.Color
import kotlin.jvm.functions.Function1

// Restores a color saved as an Int, or as false for the unspecified color.
object ValueConverter: Function1<Any?, Any?> {
    override fun invoke(input: Any?): Any {
        // False means the unspecified color; any other non-Int input throws ClassCastException.
        val decoded = if (input == false) Color.Unspecified else Color(input as Int)
        return decoded
    }
}
