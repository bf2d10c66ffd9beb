package work

/**
 * Work identifier using id and generation
 */
class WorkGenerationalId(
    /**
     * The identifier for the [WorkSpec].
     */
    @JvmField
    val workSpecId: String,

    /**
     * Generation id that identifies the unique occurrence of [WorkSpec] with id [workSpecId]
     */
    @JvmField
    val generation: Int
) {
    /**
     * Two ids with the same workSpecId but different generations are distinct.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WorkGenerationalId) return false

        if (workSpecId != other.workSpecId) return false
        return generation == other.generation
    }

    /**
     * Uses the same 31-multiplier scheme over the two fields that equals compares.
     */
    override fun hashCode(): Int {
        var result = workSpecId.hashCode()
        result = 31 * result + generation
        return result
    }

    override fun toString(): String {
        return "WorkGenerationalId(workSpecId=$workSpecId, generation=$generation)"
    }
}
