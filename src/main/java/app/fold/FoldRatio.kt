/*
 * Wraps a fold position fraction, and the static of factory is the only way to build one.
 */
package app.fold

/** A fold position as a fraction of the window, as FoldBehavior's companion builds it (0.5 = centre). */
class FoldRatio private constructor(val ratio: Float) {
    companion object {
        @JvmStatic
        fun of(ratio: Float) = FoldRatio(ratio)
    }
}
