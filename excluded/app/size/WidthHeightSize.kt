/*
 * Holds an immutable pair of b_2 values with value equality, a matching hash and a "Size(width=…,
 * height=…)" string; DEFAULT pairs b_2.i with itself.
 */
package app.size

import android.support.v4.media.session.b_2

/**
 * Holds a width-height pair.
 */
class WidthHeightSize(@JvmField val width: b_2, @JvmField val height: b_2) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WidthHeightSize) return false

        if (width != other.width) return false
        if (height != other.height) return false

        return true
    }

    override fun hashCode(): Int {
        var result = width.hashCode()
        // Combines both fields with the usual factor 31, so equal pairs hash alike and swapped
        // pairs usually differ.
        result = 31 * result + height.hashCode()
        return result
    }

    override fun toString(): String {
        return "Size(width=$width, height=$height)"
    }

    companion object {
        @JvmField
        val DEFAULT = WidthHeightSize(b_2.i, b_2.i)
    }
}
