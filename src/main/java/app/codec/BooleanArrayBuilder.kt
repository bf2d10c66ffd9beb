/*
 * Collects booleans in an over-sized backing array where only the first size slots count; toResult
 * copies out that prefix.
 */
package app.codec

class BooleanArrayBuilder : ArrayBuilder() {

    lateinit var values: BooleanArray
    var size: Int = 0

    override fun toResult(): Any {
        return values.copyOf(size)
    }

    /**
     * Grows to the larger of the request and double the length.
     */
    override fun ensureCapacity(requiredCapacity: Int) {
        val current = values
        if (current.size < requiredCapacity) {
            val doubled = current.size * 2
            this.values = current.copyOf(if (requiredCapacity < doubled) doubled else requiredCapacity)
        }
    }

    override fun builderSize(): Int = size
}
