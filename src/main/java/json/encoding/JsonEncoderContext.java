/*
 * Writes any value as JSON through one JsonWriter. For each value it tries, in order, a registered
 * object encoder, a registered value encoder, built-in handling of numbers, arrays, collections
 * and maps, and finally the fallback encoder. Object encoders call back into add and nested, which
 * write named fields into the current object. nested() hands out a child context on the same
 * writer and leaves its object open. Every later write on the parent closes that object first, and
 * flush() closes any that remain, so callers must finish with flush().
 */
package json.encoding;

import android.util.Base64;
import android.util.JsonWriter;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.ValueEncoderContext;

import java.io.IOException;
import java.io.Writer;
import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * The JSON writing context of one encoding. Registered ObjectEncoders write JSON objects through
 * the ObjectEncoderContext side, ValueEncoders write single values through the ValueEncoderContext
 * side; the lookup is by the value's exact class.
 */
final class JsonEncoderContext implements ObjectEncoderContext, ValueEncoderContext {
    private final JsonWriter jsonWriter;
    private final Map<Class<?>, ObjectEncoder<Object>> objectEncoders;
    private final Map<Class<?>, ValueEncoder<Object>> valueEncoders;
    private final ObjectEncoder<Object> fallbackEncoder;
    /**
     * Applies only to named fields passed through add(name, value); array and collection elements
     * and top-level nulls are still written as null.
     */
    private final boolean ignoreNullValues;
    /**
     * The object opened by nested(); it is closed before this context writes anything else.
     */
    private JsonEncoderContext nestedContext;

    @SuppressWarnings("unchecked")
    JsonEncoderContext(Writer writer, Map objectEncoders, Map valueEncoders, ObjectEncoder fallbackEncoder, boolean ignoreNullValues) {
        this(new JsonWriter(writer), objectEncoders, valueEncoders, fallbackEncoder, ignoreNullValues);
        // A single value, such as a Date, is a whole document too.
        jsonWriter.setLenient(true);
    }

    private JsonEncoderContext(JsonWriter jsonWriter, Map<Class<?>, ObjectEncoder<Object>> objectEncoders,
                Map<Class<?>, ValueEncoder<Object>> valueEncoders, ObjectEncoder<Object> fallbackEncoder,
                boolean ignoreNullValues) {
        this.jsonWriter = jsonWriter;
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
        this.ignoreNullValues = ignoreNullValues;
    }

    /**
     * Encodes one value; with inline, an object's fields go into the object being written.
     */
    JsonEncoderContext encode(Object value, boolean inline) throws IOException {
        // A value written after a nested object would otherwise land inside it, so that object is
        // closed first.
        closeNested();
        if (value == null) {
            jsonWriter.nullValue();
        } else if (objectEncoders.containsKey(value.getClass())) {
            writeObject(objectEncoders.get(value.getClass()), value, inline);
        } else if (valueEncoders.containsKey(value.getClass())) {
            valueEncoders.get(value.getClass()).encode(value, this);
        } else if (value instanceof Number) {
            writeNumber((Number) value);
        } else if (value.getClass().isArray()) {
            // Byte arrays become one Base64 string rather than an array of numbers.
            if (value instanceof byte[]) {
                return add((byte[]) value);
            }
            jsonWriter.beginArray();
            for (int i = 0; i < Array.getLength(value); i++) {
                // Elements are never encoded inline, so each object element gets its own braces,
                // and null elements are written as null.
                encode(Array.get(value, i), false);
            }
            jsonWriter.endArray();
        } else if (value instanceof Collection) {
            jsonWriter.beginArray();
            for (Object element : (Collection<?>) value) {
                encode(element, false);
            }
            jsonWriter.endArray();
        } else if (value instanceof Map) {
            jsonWriter.beginObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                // Keys become strings through String.valueOf, so an Integer key 7 is written as
                // "7". Entries go through add, so null values are dropped when ignoreNullValues is
                // set.
                add(String.valueOf(entry.getKey()), entry.getValue());
            }
            jsonWriter.endObject();
        } else {
            writeObject(fallbackEncoder, value, inline);
        }
        return this;
    }

    /**
     * Closes what nested() left open and flushes the writer.
     */
    void flush() throws IOException {
        closeNested();
        jsonWriter.flush();
    }

    private void writeObject(ObjectEncoder<Object> encoder, Object value, boolean inline) throws IOException {
        // Inline leaves out the braces, so the encoder's fields land in the object the caller
        // already opened.
        if (!inline) {
            jsonWriter.beginObject();
        }
        encoder.encode(value, this);
        // A nested object that the encoder opened last is closed here, before this object's own
        // endObject; otherwise endObject would close the child and leave this object open.
        closeNested();
        if (!inline) {
            jsonWriter.endObject();
        }
    }

    private void writeNumber(Number number) throws IOException {
        // Floats are widened to double and all integral boxed types to long. Other Number types,
        // such as BigDecimal, go to value(Number), which writes the number's text.
        if (number instanceof Double || number instanceof Float) {
            jsonWriter.value(number.doubleValue());
        } else if (number instanceof Long || number instanceof Integer || number instanceof Short || number instanceof Byte) {
            jsonWriter.value(number.longValue());
        } else {
            jsonWriter.value(number);
        }
    }

    private void closeNested() throws IOException {
        if (nestedContext != null) {
            // The child's own open child is closed first, because JsonWriter must end the
            // innermost object before an outer one.
            nestedContext.closeNested();
            nestedContext = null;
            jsonWriter.endObject();
        }
    }

    private JsonEncoderContext name(String name) throws IOException {
        closeNested();
        // Closing first puts the name in this context's object, not in a child that is still open.
        jsonWriter.name(name);
        return this;
    }

    @Override
    public JsonEncoderContext add(String name, Object value) throws IOException {
        // A skipped null leaves out the name as well, so the key does not appear at all.
        if (value == null && ignoreNullValues) {
            return this;
        }
        return name(name).encode(value, false);
    }

    @Override
    public JsonEncoderContext add(String name, double value) throws IOException {
        return name(name).add(value);
    }

    @Override
    public JsonEncoderContext add(String name, int value) throws IOException {
        return name(name).add(value);
    }

    @Override
    public JsonEncoderContext add(String name, long value) throws IOException {
        return name(name).add(value);
    }

    @Override
    public JsonEncoderContext add(String name, boolean value) throws IOException {
        return name(name).add(value);
    }

    @Override
    public JsonEncoderContext add(FieldDescriptor field, Object value) throws IOException {
        return add(field.getName(), value);
    }

    @Override
    public JsonEncoderContext add(FieldDescriptor field, float value) throws IOException {
        // Floats are written as doubles, so 0.1f appears as 0.10000000149011612.
        return add(field.getName(), (double) value);
    }

    @Override
    public JsonEncoderContext add(FieldDescriptor field, double value) throws IOException {
        return add(field.getName(), value);
    }

    @Override
    public JsonEncoderContext add(FieldDescriptor field, int value) throws IOException {
        return add(field.getName(), value);
    }

    @Override
    public JsonEncoderContext add(FieldDescriptor field, long value) throws IOException {
        return add(field.getName(), value);
    }

    @Override
    public JsonEncoderContext add(FieldDescriptor field, boolean value) throws IOException {
        return add(field.getName(), value);
    }

    @Override
    public JsonEncoderContext inline(Object value) throws IOException {
        return encode(value, true);
    }

    @Override
    public JsonEncoderContext nested(String name) throws IOException {
        // For example, an encoder that calls nested("a").add("x", 1) and then add("b", 2) produces
        // {"a":{"x":1},"b":2}; the second add closes the child object before writing "b".
        name(name);
        jsonWriter.beginObject();
        // The child shares the writer, the encoders and the null setting, so it writes into the
        // same document under the same rules.
        nestedContext = new JsonEncoderContext(jsonWriter, objectEncoders, valueEncoders, fallbackEncoder, ignoreNullValues);
        return nestedContext;
    }

    @Override
    public JsonEncoderContext nested(FieldDescriptor field) throws IOException {
        return nested(field.getName());
    }

    @Override
    public JsonEncoderContext add(String value) throws IOException {
        closeNested();
        jsonWriter.value(value);
        return this;
    }

    @Override
    public JsonEncoderContext add(float value) throws IOException {
        return add((double) value);
    }

    @Override
    public JsonEncoderContext add(double value) throws IOException {
        closeNested();
        jsonWriter.value(value);
        return this;
    }

    @Override
    public JsonEncoderContext add(int value) throws IOException {
        return add((long) value);
    }

    @Override
    public JsonEncoderContext add(long value) throws IOException {
        closeNested();
        jsonWriter.value(value);
        return this;
    }

    @Override
    public JsonEncoderContext add(boolean value) throws IOException {
        closeNested();
        jsonWriter.value(value);
        return this;
    }

    @Override
    public JsonEncoderContext add(byte[] value) throws IOException {
        // A null array is written as JSON null; NO_WRAP keeps the Base64 text on one line with no
        // trailing newline.
        return value == null ? encode(null, false) : add(Base64.encodeToString(value, Base64.NO_WRAP));
    }
}
