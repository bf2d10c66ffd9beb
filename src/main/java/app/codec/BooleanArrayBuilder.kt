package app.codec

class BooleanArrayBuilder : ArrayBuilder() {

    lateinit var values: BooleanArray
    var size: Int = 0

    override fun toResult(): Any {
        val copy = values.copyOf(size)
        return copy
    }

    /**
     * Grows to the larger of double and required. For example, 8 with 10 required gives 16, and
     * with 20 required gives 20.
     */
    override fun ensureCapacity(requiredCapacity: Int) {
        val current = values
        if (current.size < requiredCapacity) {
            val doubled = current.size * 2
            val copy = current.copyOf(if (requiredCapacity < doubled) doubled else requiredCapacity)
            this.values = copy
        }
    }

    override fun builderSize(): Int = size
}
