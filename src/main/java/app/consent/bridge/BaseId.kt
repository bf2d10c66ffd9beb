/*
 * Models an ID whose JSON form may be text or a number, and gives both kinds one text value.
 */
package app.consent.bridge

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** An ID that arrives either as a JSON string or as a bare number; IdSerializer tags which. */
@Serializable
sealed class BaseId {
    abstract val stringValue: String
}

@Serializable
@SerialName("int")
data class IntId(val value: Int) : BaseId() {
    /**
     * This is plain decimal text, so IntId(42) reads as "42".
     */
    override val stringValue: String get() = value.toString()
}
