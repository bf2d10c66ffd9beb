/*
 * Subclasses grow a buffer on demand, track its used length and copy out exactly that many
 * elements.
 */
package app.codec

/** Base of the primitive array builders: a growable buffer that yields a right-sized copy. */
abstract class ArrayBuilder {
    abstract fun toResult(): Any

    abstract fun ensureCapacity(requiredCapacity: Int)

    abstract fun builderSize(): Int
}
