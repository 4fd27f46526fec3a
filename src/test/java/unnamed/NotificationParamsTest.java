/*
 * Covers TaggedHolder built from a Bundle of notification data. It reads a parameter by its short
 * gcm.n. key, with the gcm.notification. form as a fallback. It converts values to booleans,
 * integers, longs, JSON arrays, light settings and vibrate timings, resolves localized strings
 * from resources, and filters the bundle. Each invalid value in these tests gives null rather than
 * an exception.
 */
package unnamed;

import static org.junit.Assert.*;

import android.content.res.Resources;
import android.os.Bundle;
import java.util.Arrays;
import java.util.TreeSet;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationParamsTest {
    /**
     * Takes alternating keys and values, so it expects an even count, and every value is stored as
     * a string.
     */
    private static Bundle bundle(String... keysAndValues) {
        Bundle b = new Bundle();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            b.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        return b;
    }

    private static TaggedHolder params(String... keysAndValues) {
        return new TaggedHolder(bundle(keysAndValues));
    }

    @Test
    public void shortKeyWinsAndLongFormIsTheFallback() {
        // Both forms of the title are present, and the short one wins. The body exists only in the
        // long form and is still found through the short key.
        TaggedHolder h = params("gcm.n.title", "Short", "gcm.notification.title", "Long", "gcm.notification.body", "Body",
                "gcm.n.sticky", "TRUE", "gcm.notification.local_only", "1", "gcm.n.tag", "yes");
        assertEquals("Short", h.getParam("gcm.n.title"));
        assertEquals("Body", h.getParam("gcm.n.body"));
        assertNull(h.getParam("gcm.n.icon"));
        // "TRUE" counts as true and so does "1", read here through the long form, but "yes" does
        // not.
        assertTrue(h.getBooleanParam("gcm.n.sticky"));
        assertTrue(h.getBooleanParam("gcm.n.local_only"));
        assertFalse(h.getBooleanParam("gcm.n.tag"));
    }

    @Test
    public void numbersAndJsonGiveNullWhenInvalid() {
        TaggedHolder h = params("gcm.n.notification_count", "7", "gcm.n.notification_priority", "x7",
                "gcm.n.visibility", "", "gcm.n.event_time", "1700000000000", "gcm.notification.light_settings", "[1]",
                "gcm.n.vibrate_timings", "[10, 20");
        // "x7" and the empty string are not integers, so both give null. The event time parses as
        // a long, while "soon" gives null.
        assertEquals(Integer.valueOf(7), h.parseIntParam("gcm.n.notification_count"));
        assertNull(h.parseIntParam("gcm.n.notification_priority"));
        assertNull(h.parseIntParam("gcm.n.visibility"));
        assertEquals(Long.valueOf(1700000000000L), h.getEventTime());
        assertNull(params("gcm.n.event_time", "soon").getEventTime());
        // light_settings is found through its long form and parsed. The unclosed "[10, 20" is
        // invalid JSON, so both the array and getVibrateTimings give null.
        assertEquals(1, h.parseJsonArrayParam("gcm.n.light_settings").length());
        assertNull(h.parseJsonArrayParam("gcm.n.vibrate_timings"));
        assertNull(h.getVibrateTimings());
    }

    @Test
    public void lightSettingsAndVibrateTimingsRejectBadArrays() {
        TaggedHolder h = params("gcm.n.light_settings", "[\"#FF0000\", 100, \"x\"]", "gcm.n.vibrate_timings", "[10, 20, 30]");
        // The colour string parses to 0xFFFF0000, the 100 stays as it is, and the non-numeric "x"
        // becomes 0.
        assertArrayEquals(new int[] {0xFFFF0000, 100, 0}, h.getLightSettings());
        assertArrayEquals(new long[] {10, 20, 30}, h.getVibrateTimings());
        // Two entries are too few, and a colour of #000000 or an unparsable colour is refused. One
        // vibrate timing is likewise too few.
        assertNull(params("gcm.n.light_settings", "[\"#FF0000\", 1]").getLightSettings());
        assertNull(params("gcm.n.light_settings", "[\"#000000\", 1, 2]").getLightSettings());
        assertNull(params("gcm.n.light_settings", "[\"reddish\", 1, 2]").getLightSettings());
        assertNull(params("gcm.n.vibrate_timings", "[10]").getVibrateTimings());
    }

    @Test
    public void localizedStringIsTheLiteralOrTheFormattedResource() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        String key = "gcm.n.title";
        TaggedHolder h = params("gcm.n.title_loc_key", "fileSizeSuffix", "gcm.notification.title_loc_args", "[12, \"MB\"]");
        // title_loc_args comes from its long form, and its number 12 becomes the string "12".
        assertEquals("fileSizeSuffix", h.getLocKey(key));
        assertArrayEquals(new Object[] {"12", "MB"}, h.getLocArgs(key));
        // The android resource fileSizeSuffix is formatted with those two arguments, giving "12
        // MB".
        assertEquals("12 MB", h.getLocalizedString(res, "android", key));
        // A literal title wins over a loc key. A loc key alone gives the resource string itself.
        assertEquals("Hi", params(key, "Hi", "gcm.n.title_loc_key", "ok").getLocalizedString(res, "android", key));
        assertEquals(res.getString(android.R.string.ok),
                params("gcm.n.title_loc_key", "ok").getLocalizedString(res, "android", key));
        // Null comes back for one argument to a two-argument format, for an unknown resource name,
        // and for no keys at all.
        assertNull(params("gcm.n.title_loc_key", "fileSizeSuffix", "gcm.n.title_loc_args", "[12]")
                .getLocalizedString(res, "android", key));
        assertNull(params("gcm.n.title_loc_key", "no_such_string").getLocalizedString(res, "android", key));
        assertNull(params().getLocalizedString(res, "android", key));
    }

    @Test
    public void filterBundleKeepsAnalyticsKeysAndEventFlagIsExactlyOne() {
        Bundle b = bundle("google.c.a.c_id", "42", "from", "sender", "gcm.n.e", "1");
        TaggedHolder h = new TaggedHolder(b);
        // gcm.n.e is dropped, while from and the google.c.a. key stay.
        assertEquals(new TreeSet<>(Arrays.asList("from", "google.c.a.c_id")), new TreeSet<>(h.filterBundle().keySet()));
        // Only the exact value "1" marks a notification event, under either key form. "true" does
        // not.
        assertTrue(TaggedHolder.isNotificationEvent(b));
        assertTrue(TaggedHolder.isNotificationEvent(bundle("gcm.notification.e", "1")));
        assertFalse(TaggedHolder.isNotificationEvent(bundle("gcm.n.e", "true")));
        // Only the short gcm.n. prefix is stripped, and the long form comes back unchanged.
        assertEquals("title", TaggedHolder.stripGcmPrefix("gcm.n.title"));
        assertEquals("gcm.notification.title", TaggedHolder.stripGcmPrefix("gcm.notification.title"));
    }
}
