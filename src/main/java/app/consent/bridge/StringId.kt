/*
 * BaseId tagged "string". Its intValue is 42 for "42", but null for "4a" or for text that
 * overflows Int.
 */
package app.consent.bridge

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("string")
data class StringId(
    val value: String
) : BaseId() {
    override val stringValue: String = value
    val intValue: Int? = value.toIntOrNull()
}
