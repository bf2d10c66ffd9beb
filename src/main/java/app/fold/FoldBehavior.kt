package app.fold

class FoldBehavior(val description: String, val weight: Float) {
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        val that = other as? FoldBehavior ?: return false
        // Equal when weight and description both match, whatever the instance.
        return weight == that.weight && description == that.description
    }

    override fun hashCode(): Int {
        return weight.hashCode() * 31 + description.hashCode()
    }

    /**
     * Weight is omitted, so behaviors differing only in weight print alike.
     */
    override fun toString() = description

    companion object {
        val EXPAND_CONTAINERS = FoldBehavior("expandContainers", 0f)

        /**
         * Companion initializers run in source order, so HINGE is still unassigned while this
         * block runs.
         */
        init {
            FoldRatio.of(0.5f)
        }

        val HINGE: FoldBehavior = FoldBehavior("hinge", -1f)
    }
}
