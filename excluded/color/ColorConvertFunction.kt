package color

import kotlin.jvm.internal.Lambda
import util.RangeUtils

/**
 * Transfer function of an [RgbColorSpace]. Kind 0 clamps the input to the range of
 * the color space and then decodes it; any other kind encodes the input and then
 * clamps the result.
 */
class ColorConvertFunction(
    @JvmField val colorSpace: RgbColorSpace,
    @JvmField val kind: Int
) : Lambda<Any?>(1), Function1<Any?, Any?> {

    /**
     * Kind 0 clamps before decoding, so the decoder never sees out-of-range input. Other kinds
     * clamp after encoding, so the result stays in range. With a range of 0 to 1, an input of 1.5
     * under kind 0 decodes 1.0.
     */
    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                // A value that is not a Number throws ClassCastException.
                val doubleValue = (value as Number).toDouble()
                val space = colorSpace
                return space.decodeTransfer.transform(
                    RangeUtils.clamp(doubleValue, space.minValue, space.maxValue)
                )
            }
            else -> {
                val doubleValue = (value as Number).toDouble()
                val space = colorSpace
                return RangeUtils.clamp(
                    space.encodeTransfer.transform(doubleValue),
                    space.minValue,
                    space.maxValue
                )
            }
        }
    }
}
