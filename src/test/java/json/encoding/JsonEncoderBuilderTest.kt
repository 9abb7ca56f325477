/*
 * Checks the JSON formatter that JsonEncoderBuilder builds from Firebase's encoder interfaces. A
 * registered ObjectEncoder turns its type into a JSON object whose nested lists, arrays and maps
 * become JSON values, and dates print in UTC. Each createFormatter call uses the registrations
 * made so far, so a later registration replaces an earlier one. Null fields are written or skipped
 * depending on setIgnoreNullValues.
 */
package json.encoding

import com.google.firebase.encoders.EncodingException
import com.google.firebase.encoders.ObjectEncoder
import com.google.firebase.encoders.ValueEncoder
import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.Date
import java.util.TimeZone

class JsonEncoderBuilderTest {
    private class Address(val city: String?)
    private class Person(val name: String, val age: Int, val address: Address, val tags: List<Any>, val extra: Map<String, Any>)

    /**
     * city is added even when it is null, so whether it appears is left to the formatter's null
     * setting.
     */
    private val addressEncoder = ObjectEncoder<Address> { address, context -> context.add("city", address.city) }

    @Test
    fun registeredObjectsBecomeJsonObjectsWithTheirNestedValues() {
        val formatter = JsonEncoderBuilder()
            .registerEncoder(Address::class.java, addressEncoder)
            .registerEncoder(Person::class.java, ObjectEncoder<Person> { person, context ->
                context.add("name", person.name).add("age", person.age).add("address", person.address)
                    .add("tags", person.tags).add("extra", person.extra)
            })
            .createFormatter()
        // tags mixes a Boolean, a Double and an IntArray, and the IntArray comes out as the nested
        // array [1,2]; the Long in extra prints as plain 7.
        val person = Person("Ada", 36, Address("London"), listOf(true, 1.5, intArrayOf(1, 2)), mapOf("id" to 7L))
        assertEquals(
            """{"name":"Ada","age":36,"address":{"city":"London"},"tags":[true,1.5,[1,2]],"extra":{"id":7}}""",
            formatter.encode(person)
        )
    }

    @Test
    fun datesAreWrittenInUtcWhateverTheDefaultZone() {
        val zone = TimeZone.getDefault()
        // Tokyo's offset would put local time nine hours ahead, so an expected time of zero with a
        // Z suffix shows that UTC is used; finally restores the default zone for the rest of the
        // run.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"))
        try {
            assertEquals("\"1970-01-01T00:00:00.000Z\"", JsonEncoderBuilder().createFormatter().encode(Date(0)))
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun aLaterRegistrationReplacesADefault() {
        val builder = JsonEncoderBuilder().registerEncoder(String::class.java, ValueEncoder<String> { s, context -> context.add(s.uppercase()) })
        assertEquals("\"ABC\"", builder.createFormatter().encode("abc"))
        // Registering String again as an ObjectEncoder replaces the ValueEncoder, so "abc" becomes
        // an object holding its length 3 instead of the uppercased string.
        builder.registerEncoder(String::class.java, ObjectEncoder<String> { s, context -> context.add("length", s.length) })
        assertEquals("""{"length":3}""", builder.createFormatter().encode("abc"))
    }

    @Test(expected = EncodingException::class)
    fun anUnregisteredTypeRaisesEncodingException() {
        // A fresh builder has no encoder for Address, so encoding throws rather than reading its
        // fields.
        JsonEncoderBuilder().createFormatter().encode(Address("Paris"))
    }

    @Test
    fun nullFieldsAreWrittenOrSkipped() {
        val builder = JsonEncoderBuilder().registerEncoder(Address::class.java, addressEncoder)
        assertEquals("""{"city":null}""", builder.createFormatter().encode(Address(null)))
        // setIgnoreNullValues(true) on the same builder leaves the null city out, giving an empty
        // object.
        assertEquals("{}", builder.setIgnoreNullValues(true).createFormatter().encode(Address(null)))
    }
}
