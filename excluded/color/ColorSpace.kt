package color

/**
 * A [ColorSpace] defines a specific organization of colors. It is identified by a
 * name, a packed color model and an id.
 */
abstract class ColorSpace(name: String, model: Long, id: Int) {
    /**
     * Returns the name of this color space.
     */
    @JvmField
    val name: String

    /**
     * Returns the packed model of this color space.
     */
    @JvmField
    val model: Long

    /**
     * Returns the ID of this color space.
     */
    @JvmField
    val id: Int

    init {
        // The check runs before any field is assigned, so a blank name throws
        // IllegalArgumentException and no instance is created.
        require(name.isNotEmpty()) {
            "The name of a color space cannot be null and " +
                "must contain at least 1 character"
        }

        // Accepts 65 values, -1 through 63 inclusive. For example, 64 and -2 are both rejected.
        require(id in -1..63) {
            "The id must be between -1 and 63"
        }

        this.name = name
        this.model = model
        this.id = id
    }

    /**
     * Packs the three given component values into a [Long].
     */
    abstract fun pack(r: Float, g: Float, b: Float): Long

    /**
     * Returns the minimum allowed value for the specified component.
     */
    abstract fun getComponentMin(component: Int): Float

    /**
     * Returns the maximum allowed value for the specified component.
     */
    abstract fun getComponentMax(component: Int): Float

    /**
     * Converts the given components and alpha into a packed color of [destination].
     */
    abstract fun transformTo(
        r: Float,
        g: Float,
        b: Float,
        alpha: Float,
        destination: ColorSpace
    ): Long

    /**
     * Computes a single value from the three given components.
     */
    abstract fun computeLuminance(r: Float, g: Float, b: Float): Float

    /**
     * Return true if this a wide gamut color space, false otherwise.
     *
     * "Wide gamut" is a qualitative term that implies that the gamut is larger than sRGB.
     */
    open fun isWideGamut(): Boolean {
        return false
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The exact runtime class must match, so instances of two different subclasses are never
        // equal, even with the same name, model and id.
        if (other == null || javaClass != other.javaClass) return false

        val that = other as ColorSpace

        // The int and string comparisons come first, and the packed model is compared last.
        if (id != that.id) return false
        if (name != that.name) return false
        return RenderStateListener.areEqual(model, that.model)
    }

    /**
     * Uses the same three fields as equals, so color spaces that are equal always produce the same
     * hash.
     */
    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + model.hashCode()
        result = 31 * result + id
        return result
    }

    /**
     * Final, so every subclass prints the same format.
     */
    final override fun toString(): String {
        return "$name (id=$id, model=${RenderStateListener.describe(model)})"
    }
}
