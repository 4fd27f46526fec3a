/*
 * Checks two modes of PowerStateFunction: mode 4, applied to a SignatureBuilder, returns Unit and
 * records one entry, keyed by the Spliterator class, with two default qualifiers. Mode 9 acts as a
 * predicate that is true for an ordinary type name and false for the sentinel name, and it throws
 * on null.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PowerStateFunctionTest {
    @Test
    public void modeFourGivesSpliteratorTwoDefaultQualifiers() {
        SignatureBuilder builder = new SignatureBuilder();
        assertSame(Unit.INSTANCE, new PowerStateFunction(4).invoke(builder));
        TypeQualifiers d = TypeQualifierDefaults.DEFAULT_QUALIFIERS;
        assertArrayEquals(new TypeQualifiers[]{d, d}, builder.qualifiersByClass.get("java/util/Spliterator"));
        // A size of 1 shows that mode 4 registers nothing besides the Spliterator entry.
        assertEquals(1, builder.qualifiersByClass.size());
    }

    @Test
    public void defaultModeTellsNamesFromTheSentinelAndRefusesNull() {
        PowerStateFunction f = new PowerStateFunction(9);
        assertEquals(true, f.invoke(new KotlinTypeValue("kotlin.String")));
        assertEquals(false, f.invoke(new KotlinTypeValue("<sentinel>")));
        try {
            f.invoke(null);
            fail();
        } catch (IllegalArgumentException e) {
            // The message is compared in full, so any change to the wording of the null check
            // breaks this test.
            assertEquals("Argument for @NotNull parameter 'name' of kotlin/reflect/jvm/internal/impl/types/TypeSubstitutor$1.invoke must not be null", e.getMessage());
        }
    }
}
