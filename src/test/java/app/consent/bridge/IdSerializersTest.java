/*
 * Checks the ID serializer's decoding rules: a bare number becomes IntId and quoted text a
 * StringId. Every other JSON shape fails with one message, and the list serializer drops nulls
 * before decoding.
 */
package app.consent.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.List;

import kotlinx.serialization.SerializationException;
import kotlinx.serialization.json.Json;

import org.junit.Test;

public class IdSerializersTest {
    private static BaseId decodeId(String json) {
        return Json.Default.decodeFromString(IdSerializer.Companion.getInstance(), json);
    }

    @Test
    public void bareNumberIsAnIntIdAndQuotedNumberAStringId() {
        BaseId number = decodeId("42");
        assertEquals(new IntId(42), number);
        assertEquals("42", number.getStringValue());
        // A quoted number stays a StringId, yet it still parses to an int value.
        StringId quoted = (StringId) decodeId("\"42\"");
        assertEquals("42", quoted.getStringValue());
        assertEquals(Integer.valueOf(42), quoted.getIntValue());
    }

    @Test
    public void objectsArraysAndNullAreRefused() {
        // A non-integer number fails just as objects, arrays and null do.
        for (String json : List.of("{\"a\":1}", "[1]", "null", "1.5")) {
            SerializationException e = assertThrows(SerializationException.class, () -> decodeId(json));
            assertEquals("Invalid ID format", e.getMessage());
        }
    }

    @Test
    public void nullEntriesAreDroppedBeforeDecoding() {
        // The cast lets Java pass the list serializer as a strategy that decodes to Object.
        Object list = Json.Default.decodeFromString((kotlinx.serialization.DeserializationStrategy<Object>) (Object) NullFilteringListSerializer.Companion.getInstance(), "[\"a\",null,\"b\"]");
        assertEquals(List.of("a", "b"), list);
    }
}
