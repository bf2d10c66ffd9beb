package work

/**
 * Data class for SystemId information about Workers.
 */
class SystemIdInfo(
    /**
     * The identifier for the [WorkSpec].
     */
    @JvmField
    val workSpecId: String,

    /**
     * Generation id that identifies the unique occurrence of [WorkSpec] with id [workSpecId]
     */
    @JvmField
    val generation: Int,

    /**
     * The numeric system identifier for a [WorkSpec].
     */
    @JvmField
    val systemId: Int
) {
    /**
     * All three fields must match. The same workSpecId and generation with a different systemId is
     * not equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SystemIdInfo) return false

        if (workSpecId != other.workSpecId) return false
        if (generation != other.generation) return false
        return systemId == other.systemId
    }

    /**
     * Hashes the same fields that equals compares, multiplying by 31 at each step, so equal
     * instances share a hash.
     */
    override fun hashCode(): Int {
        var result = workSpecId.hashCode()
        result = 31 * result + generation
        result = 31 * result + systemId
        return result
    }

    override fun toString(): String {
        return "SystemIdInfo(workSpecId=$workSpecId, generation=$generation, systemId=$systemId)"
    }
}
