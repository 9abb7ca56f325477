/*
 * Collects per-class encoders for the Firebase encoder API and produces DataEncoder formatters
 * that write to a Writer through a JsonEncoderContext. Each class maps to either an ObjectEncoder
 * or a ValueEncoder, not both, because each registration overload removes the class from the other
 * map. Defaults cover String, Boolean and Date, and the fallback encoder throws for whatever value
 * it receives. Register encoders and set the null policy before calling encode, since each encode
 * call reads the builder's fields at that moment.
 */
package json.encoding;

import com.google.firebase.encoders.DataEncoder;
import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.ValueEncoderContext;
import com.google.firebase.encoders.config.Configurator;
import com.google.firebase.encoders.config.EncoderConfig;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public final class JsonEncoderBuilder implements EncoderConfig {
    private static final ObjectEncoder FALLBACK_ENCODER;
    private static final ValueEncoder STRING_ENCODER = (value, context) -> JsonEncoderBuilder.encodeString((String) value, (ValueEncoderContext) context);
    private static final ValueEncoder BOOLEAN_ENCODER = (value, context) -> JsonEncoderBuilder.encodeBoolean((Boolean) value, (ValueEncoderContext) context);
    private static final DateEncoder DATE_ENCODER = new DateEncoder();
    private final Map objectEncoders = new HashMap();
    private final Map valueEncoders = new HashMap();
    private ObjectEncoder fallbackEncoder = FALLBACK_ENCODER;
    /**
     * Forwarded to every JsonEncoderContext the formatter creates; false unless
     * setIgnoreNullValues changes it.
     */
    private boolean ignoreNullValues = false;

    private static final class DateEncoder implements ValueEncoder {
        private static final DateFormat ISO_FORMAT;

        @Override // com.google.firebase.encoders.ValueEncoder
        public void encode(Object value, Object context) throws IOException {
            encodeDate((Date) value, (ValueEncoderContext) context);
        }

        static {
            // The 'Z' in the pattern is a literal, which is correct only because the zone is
            // forced to UTC; Locale.US keeps digits independent of device settings. For example,
            // new Date(0) encodes as 1970-01-01T00:00:00.000Z.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            ISO_FORMAT = simpleDateFormat;
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        }

        public void encodeDate(Date date, ValueEncoderContext context) throws IOException {
            context.add(ISO_FORMAT.format(date));
        }
    }

    static {
        // The static block runs before any constructor, so every new builder's fallbackEncoder
        // field starts with this encoder.
        FALLBACK_ENCODER = (value, context) -> JsonEncoderBuilder.encodeFallback(value, (ObjectEncoderContext) context);
    }

    public JsonEncoderBuilder() {
        registerEncoder(String.class, STRING_ENCODER);
        registerEncoder(Boolean.class, BOOLEAN_ENCODER);
        // DateEncoder implements ValueEncoder, so all three defaults land in valueEncoders;
        // registering the same class again later replaces them.
        registerEncoder(Date.class, DATE_ENCODER);
    }

    public static void encodeFallback(Object obj, ObjectEncoderContext context) {
        throwNoEncoderFound(obj, context);
    }

    public static void encodeString(String str, ValueEncoderContext context) throws IOException {
        writeString(str, context);
    }

    public static void encodeBoolean(Boolean bool, ValueEncoderContext context) throws IOException {
        writeBoolean(bool, context);
    }

    private static void throwNoEncoderFound(Object obj, ObjectEncoderContext context) {
        // For example, an Integer reaching this fallback produces a message naming
        // java.lang.Integer.
        throw new EncodingException("Couldn't find encoder for type " + obj.getClass().getCanonicalName());
    }

    private static void writeString(String str, ValueEncoderContext context) throws IOException {
        context.add(str);
    }

    private static void writeBoolean(Boolean bool, ValueEncoderContext context) throws IOException {
        context.add(bool);
    }

    public DataEncoder createFormatter() {
        return new DataEncoder() {
            @Override // com.google.firebase.encoders.DataEncoder
            public String encode(Object obj) {
                StringWriter stringWriter = new StringWriter();
                try {
                    // A StringWriter does not throw IOException itself; if an encoder does, the
                    // text written so far is returned.
                    encode(obj, stringWriter);
                } catch (IOException ignored) {
                }
                return stringWriter.toString();
            }

            @Override // com.google.firebase.encoders.DataEncoder
            public void encode(Object obj, Writer writer) throws IOException {
                // A fresh context is built on every call from the builder's current maps, fallback
                // encoder and null flag.
                JsonEncoderContext context = new JsonEncoderContext(writer, JsonEncoderBuilder.this.objectEncoders, JsonEncoderBuilder.this.valueEncoders, JsonEncoderBuilder.this.fallbackEncoder, JsonEncoderBuilder.this.ignoreNullValues);
                context.encode(obj, false);
                context.flush();
            }
        };
    }

    public JsonEncoderBuilder register(Configurator configurator) {
        // The configurator calls back into registerEncoder on this builder; returning this allows
        // chaining.
        configurator.configure(this);
        return this;
    }

    public JsonEncoderBuilder setIgnoreNullValues(boolean ignore) {
        this.ignoreNullValues = ignore;
        return this;
    }

    @Override // com.google.firebase.encoders.config.EncoderConfig
    public JsonEncoderBuilder registerEncoder(Class cls, ObjectEncoder encoder) {
        this.objectEncoders.put(cls, encoder);
        // After the put, the class is also dropped from valueEncoders, so an earlier value
        // registration for it no longer applies.
        this.valueEncoders.remove(cls);
        return this;
    }

    /**
     * Mirror of the ObjectEncoder overload: removing from the other map stops two encoders for one class coexisting.
     */
    @Override // com.google.firebase.encoders.config.EncoderConfig
    public JsonEncoderBuilder registerEncoder(Class cls, ValueEncoder encoder) {
        this.valueEncoders.put(cls, encoder);
        this.objectEncoders.remove(cls);
        return this;
    }
}
