package json.encoding;

import a5.a_2;
import a5.c_2;

import com.google.firebase.encoders.EncodingException;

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

public final class JsonEncoderBuilder implements b5.b_2 {
    private static final c_2 FALLBACK_ENCODER;
    private static final a5.e_2 STRING_ENCODER = (obj, obj2) -> JsonEncoderBuilder.encodeString((String) obj, (a5.f_2) obj2);
    private static final a5.e_2 BOOLEAN_ENCODER = (obj, obj2) -> JsonEncoderBuilder.encodeBoolean((Boolean) obj, (a5.f_2) obj2);
    private static final DateEncoder DATE_ENCODER = new DateEncoder();
    private final Map valueEncoders = new HashMap();
    private final Map typeEncoders = new HashMap();
    private c_2 fallbackEncoder = FALLBACK_ENCODER;
    private boolean ignoreNullValues = false;

    /**
     * The pattern ends in a literal 'Z', so the formatter must stay in UTC for that suffix to be
     * true.
     */
    private static final class DateEncoder implements a5.e_2 {
        private static final DateFormat ISO_FORMAT;

        @Override // a5.e_2
        public void a(Object obj, Object obj2) throws IOException {
            encodeDate((Date) obj, (a5.f_2) obj2);
        }

        static {
            // Locale.US keeps the digits ASCII whatever the device locale is.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            ISO_FORMAT = simpleDateFormat;
            // Must be set before any format call, or times are written in the device zone while
            // still claiming 'Z'.
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        }

        public void encodeDate(Date date, a5.f_2 context) throws IOException {
            context.b(ISO_FORMAT.format(date));
        }
    }

    static {
        FALLBACK_ENCODER = (obj, obj2) -> JsonEncoderBuilder.encodeFallback(obj, (a5.d_2) obj2);
    }

    /**
     * Registers these types through the same path as callers do, so a later registration for
     * String, Boolean or Date replaces these defaults.
     */
    public JsonEncoderBuilder() {
        registerValueEncoder(String.class, STRING_ENCODER);
        registerValueEncoder(Boolean.class, BOOLEAN_ENCODER);
        registerValueEncoder(Date.class, DATE_ENCODER);
    }

    public static void encodeFallback(Object obj, a5.d_2 context) {
        throwNoEncoderFound(obj, context);
    }

    public static void encodeString(String str, a5.f_2 context) throws IOException {
        writeString(str, context);
    }

    public static void encodeBoolean(Boolean bool, a5.f_2 context) throws IOException {
        writeBoolean(bool, context);
    }

    /**
     * Anonymous and local classes have no canonical name, so for them the message reads "null".
     */
    private static void throwNoEncoderFound(Object obj, a5.d_2 context) {
        throw new EncodingException("Couldn't find encoder for type " + obj.getClass().getCanonicalName());
    }

    private static void writeString(String str, a5.f_2 context) throws IOException {
        context.b(str);
    }

    private static void writeBoolean(Boolean bool, a5.f_2 context) throws IOException {
        context.d(bool);
    }

    public a_2 createFormatter() {
        // The formatter reads the builder's maps and null flag on each call, so registrations made
        // after this still take effect.
        return new a_2() {
            @Override // a5.a_2
            public String a(Object obj) {
                // An IOException ends encoding early; whatever was written before it is returned
                // instead of the exception propagating.
                StringWriter stringWriter = new StringWriter();
                try {
                    b(obj, stringWriter);
                } catch (IOException ignored) {
                }
                return stringWriter.toString();
            }

            @Override // a5.a_2
            public void b(Object obj, Writer writer) throws IOException {
                // A new context per call, so no state carries over between encodings.
                e_2 context = new e_2(writer, JsonEncoderBuilder.this.valueEncoders, JsonEncoderBuilder.this.typeEncoders, JsonEncoderBuilder.this.fallbackEncoder, JsonEncoderBuilder.this.ignoreNullValues);
                context.k(obj, false);
                context.u();
            }
        };
    }

    public JsonEncoderBuilder register(b5.a_2 configurator) {
        configurator.a(this);
        return this;
    }

    public JsonEncoderBuilder setIgnoreNullValues(boolean ignore) {
        this.ignoreNullValues = ignore;
        return this;
    }

    @Override // b5.b_2
    public JsonEncoderBuilder a(Class cls, c_2 encoder) {
        this.valueEncoders.put(cls, encoder);
        this.typeEncoders.remove(cls);
        return this;
    }

    /**
     * Mirror of a(): removing from the other map stops two encoders for one class coexisting.
     */
    public JsonEncoderBuilder registerValueEncoder(Class cls, a5.e_2 encoder) {
        this.typeEncoders.put(cls, encoder);
        this.valueEncoders.remove(cls);
        return this;
    }
}
