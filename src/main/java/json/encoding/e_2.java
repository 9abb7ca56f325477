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
final class e_2 implements ObjectEncoderContext, ValueEncoderContext {
    private final JsonWriter jsonWriter;
    private final Map<Class<?>, ObjectEncoder<Object>> objectEncoders;
    private final Map<Class<?>, ValueEncoder<Object>> valueEncoders;
    private final ObjectEncoder<Object> fallbackEncoder;
    private final boolean ignoreNullValues;
    /**
     * The object opened by nested(); it is closed before this context writes anything else.
     */
    private e_2 nestedContext;

    @SuppressWarnings("unchecked")
    e_2(Writer writer, Map objectEncoders, Map valueEncoders, ObjectEncoder fallbackEncoder, boolean ignoreNullValues) {
        this(new JsonWriter(writer), objectEncoders, valueEncoders, fallbackEncoder, ignoreNullValues);
        // A single value, such as a Date, is a whole document too.
        jsonWriter.setLenient(true);
    }

    private e_2(JsonWriter jsonWriter, Map<Class<?>, ObjectEncoder<Object>> objectEncoders,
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
    e_2 k(Object value, boolean inline) throws IOException {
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
            if (value instanceof byte[]) {
                return add((byte[]) value);
            }
            jsonWriter.beginArray();
            for (int i = 0; i < Array.getLength(value); i++) {
                k(Array.get(value, i), false);
            }
            jsonWriter.endArray();
        } else if (value instanceof Collection) {
            jsonWriter.beginArray();
            for (Object element : (Collection<?>) value) {
                k(element, false);
            }
            jsonWriter.endArray();
        } else if (value instanceof Map) {
            jsonWriter.beginObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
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
    void u() throws IOException {
        closeNested();
        jsonWriter.flush();
    }

    private void writeObject(ObjectEncoder<Object> encoder, Object value, boolean inline) throws IOException {
        if (!inline) {
            jsonWriter.beginObject();
        }
        encoder.encode(value, this);
        closeNested();
        if (!inline) {
            jsonWriter.endObject();
        }
    }

    private void writeNumber(Number number) throws IOException {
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
            nestedContext.closeNested();
            nestedContext = null;
            jsonWriter.endObject();
        }
    }

    private e_2 name(String name) throws IOException {
        closeNested();
        jsonWriter.name(name);
        return this;
    }

    @Override
    public e_2 add(String name, Object value) throws IOException {
        if (value == null && ignoreNullValues) {
            return this;
        }
        return name(name).k(value, false);
    }

    @Override
    public e_2 add(String name, double value) throws IOException {
        return name(name).add(value);
    }

    @Override
    public e_2 add(String name, int value) throws IOException {
        return name(name).add(value);
    }

    @Override
    public e_2 add(String name, long value) throws IOException {
        return name(name).add(value);
    }

    @Override
    public e_2 add(String name, boolean value) throws IOException {
        return name(name).add(value);
    }

    @Override
    public e_2 add(FieldDescriptor field, Object value) throws IOException {
        return add(field.getName(), value);
    }

    @Override
    public e_2 add(FieldDescriptor field, float value) throws IOException {
        return add(field.getName(), (double) value);
    }

    @Override
    public e_2 add(FieldDescriptor field, double value) throws IOException {
        return add(field.getName(), value);
    }

    @Override
    public e_2 add(FieldDescriptor field, int value) throws IOException {
        return add(field.getName(), value);
    }

    @Override
    public e_2 add(FieldDescriptor field, long value) throws IOException {
        return add(field.getName(), value);
    }

    @Override
    public e_2 add(FieldDescriptor field, boolean value) throws IOException {
        return add(field.getName(), value);
    }

    @Override
    public e_2 inline(Object value) throws IOException {
        return k(value, true);
    }

    @Override
    public e_2 nested(String name) throws IOException {
        name(name);
        jsonWriter.beginObject();
        nestedContext = new e_2(jsonWriter, objectEncoders, valueEncoders, fallbackEncoder, ignoreNullValues);
        return nestedContext;
    }

    @Override
    public e_2 nested(FieldDescriptor field) throws IOException {
        return nested(field.getName());
    }

    @Override
    public e_2 add(String value) throws IOException {
        closeNested();
        jsonWriter.value(value);
        return this;
    }

    @Override
    public e_2 add(float value) throws IOException {
        return add((double) value);
    }

    @Override
    public e_2 add(double value) throws IOException {
        closeNested();
        jsonWriter.value(value);
        return this;
    }

    @Override
    public e_2 add(int value) throws IOException {
        return add((long) value);
    }

    @Override
    public e_2 add(long value) throws IOException {
        closeNested();
        jsonWriter.value(value);
        return this;
    }

    @Override
    public e_2 add(boolean value) throws IOException {
        closeNested();
        jsonWriter.value(value);
        return this;
    }

    @Override
    public e_2 add(byte[] value) throws IOException {
        return value == null ? k(null, false) : add(Base64.encodeToString(value, Base64.NO_WRAP));
    }
}
