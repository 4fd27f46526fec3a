/*
 * Tests a set of static helpers on TypefaceCompatBase: reading needed libraries from ELF files,
 * gradient stop interpolation, value resolution, array conversion, range helpers, recursive file
 * deletion, font matching and launcher package lookup. The elf builder writes a small ELF image in
 * either word size and byte order, and needed writes that image to a temporary file for
 * FileElfReader. install registers a fake package and its launcher activity with Robolectric's
 * package manager.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.ranges.IntProgression;
import kotlin.ranges.IntRange;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TypefaceCompatBaseTest {
    // A minimal ELF: header, PT_LOAD of the whole file at 0x10000, PT_DYNAMIC at 256, strings at 512.
    private static byte[] elf(boolean is64, boolean big, String... needed) {
        // 1024 zero bytes in the chosen byte order, so every unwritten field stays zero.
        ByteBuffer buf = ByteBuffer.allocate(1024).order(big ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
        // Magic, then class 2 for 64-bit or 1 for 32-bit, data encoding 2 for big or 1 for little
        // endian, then version 1.
        buf.put(new byte[]{0x7f, 'E', 'L', 'F', (byte) (is64 ? 2 : 1), (byte) (big ? 2 : 1), 1});
        // Program headers start at 64, each taking 56 bytes in a 64-bit file or 32 bytes in a
        // 32-bit file.
        int ph = 64, phsz = is64 ? 56 : 32, dyn = 256, str = 512, vaddr = 0x10000;
        if (is64) {
            // e_phoff, e_phentsize and e_phnum, set to 2, sit at offsets 32, 54 and 56 of the
            // 64-bit header.
            buf.putLong(32, ph).putShort(54, (short) phsz).putShort(56, (short) 2);
            // PT_LOAD (type 1) at file offset 0 maps vaddr 0x10000 with a memory size of 1024,
            // which is written at offset 40 of the entry.
            buf.putInt(ph, 1).putLong(ph + 16, vaddr).putLong(ph + 40, 1024);
            // PT_DYNAMIC (type 2) with file offset 256.
            buf.putInt(ph + phsz, 2).putLong(ph + phsz + 8, dyn);
        } else {
            // In the 32-bit layout, e_phoff sits at 28, e_phentsize at 42 and e_phnum at 44, and
            // the program header fields are 4 bytes wide.
            buf.putInt(28, ph).putShort(42, (short) phsz).putShort(44, (short) 2);
            buf.putInt(ph, 1).putInt(ph + 8, vaddr).putInt(ph + 20, 1024);
            buf.putInt(ph + phsz, 2).putInt(ph + phsz + 4, dyn);
        }
        // Name offsets start at 1, so the first byte of the string table stays the empty string.
        int entry = dyn, nameOffset = 1;
        for (String name : needed) {
            // Each DT_NEEDED entry (tag 1) points to its name's offset in the string table.
            if (is64) buf.putLong(entry, 1).putLong(entry + 8, nameOffset); else buf.putInt(entry, 1).putInt(entry + 4, nameOffset);
            entry += is64 ? 16 : 8;
            for (char ch : name.toCharArray()) buf.put(str + nameOffset++, (byte) ch);
            // Skips one zero byte as the name terminator.
            nameOffset++;
        }
        // DT_STRTAB (tag 5) gives the string table as the virtual address 0x10000 + 512, which the
        // load segment maps to file offset 512. The zeroed entry after it serves as the DT_NULL
        // terminator.
        if (is64) buf.putLong(entry, 5).putLong(entry + 8, vaddr + str); else buf.putInt(entry, 5).putInt(entry + 4, vaddr + str);
        return buf.array();
    }

    private static String[] needed(byte[] data) throws Exception {
        // Written to disk because FileElfReader reads from a File.
        File file = File.createTempFile("elf", ".so", RuntimeEnvironment.getApplication().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        try (FileElfReader reader = new FileElfReader(file)) {
            return TypefaceCompatBase.extractNeededLibraries(reader);
        }
    }

    @Test
    public void neededLibrariesOf64BitLittleAnd32BitBigEndianElf() throws Exception {
        assertArrayEquals(new String[]{"libc.so", "libm.so"}, needed(elf(true, false, "libc.so", "libm.so")));
        assertArrayEquals(new String[]{"liblog.so"}, needed(elf(false, true, "liblog.so")));
    }

    @Test
    public void neededLibrariesRefusesNonElfAndTruncatedFiles() throws Exception {
        try {
            needed("not an elf file".getBytes());
            fail();
        } catch (ElfFormatException e) {
            // The magic in the message is the first four bytes of the text, read little endian.
            assertEquals("file is not ELF: magic is 0x20746f6e, it should be 464c457f", e.getMessage());
        }
        try {
            // Cut to 40 bytes, the file ends before the program header size and count fields.
            needed(Arrays.copyOf(elf(true, false, "libc.so"), 40));
            fail();
        } catch (ElfFormatException e) {
            assertEquals("ELF file truncated", e.getMessage());
        }
    }

    @Test
    public void interpolateStopsSpreadsPositionsAndExpandsHints() {
        ArrayList<GradientStop> plain = new ArrayList<>();
        for (int c : new int[]{0xFFFF0000, 0xFF00FF00, 0xFF0000FF}) plain.add(new GradientStop(c, null));
        // Stops without positions are spread evenly, so three stops get 0, 0.5 and 1.
        List<ColorStop> spread = TypefaceCompatBase.interpolateStops(plain, 200);
        assertEquals(0f, spread.get(0).position, 0);
        assertEquals(0.5f, spread.get(1).position, 1e-6);
        assertEquals(Integer.valueOf(0xFF00FF00), spread.get(1).color);
        assertEquals(1f, spread.get(2).position, 0);

        ArrayList<GradientStop> hint = new ArrayList<>();
        hint.add(new GradientStop(0xFF000000, null));
        // A stop with a position but no color is a hint that moves the point where the two
        // neighboring colors mix half and half.
        hint.add(new GradientStop(null, new ValueSource(25, ValueSource.Unit.PERCENT)));
        hint.add(new GradientStop(0xFFFFFFFF, null));
        List<ColorStop> curve = TypefaceCompatBase.interpolateStops(hint, 100);
        // The hint at 25% expands into 11 stops, and the fourth, at 0.25, holds the half-way gray.
        assertEquals(11, curve.size());
        assertEquals(0.25f, curve.get(3).position, 1e-6);
        assertEquals(Integer.valueOf(0xFF7F7F7F), curve.get(3).color);

        hint.set(1, new GradientStop(null, new ValueSource(50, ValueSource.Unit.PERCENT)));
        List<ColorStop> halfway = TypefaceCompatBase.interpolateStops(hint, 100);
        // A hint at 50% is the plain midpoint, so no extra stops are made and only the two color
        // stops remain.
        assertEquals(2, halfway.size());
        assertEquals(Integer.valueOf(0xFFFFFFFF), halfway.get(1).color);
    }

    @Test
    public void resolveFloatPointsAgainstSizePercentAsFraction() {
        // Points are divided by the size, 50 / 200 = 0.25, while a percent becomes a fraction, 30%
        // = 0.3, whatever the size.
        assertEquals(0.25f, TypefaceCompatBase.resolveFloat(new ValueSource(50, ValueSource.Unit.POINT), 200), 1e-6);
        assertEquals(0.3f, TypefaceCompatBase.resolveFloat(new ValueSource(30, ValueSource.Unit.PERCENT), 200), 1e-6);
        assertNull(TypefaceCompatBase.resolveFloat(null, 1));
    }

    @Test
    public void arraysReuseFitGrowAndTrim() {
        String[] big = {"x", "y", "z", "w"};
        // An array that is large enough is reused: the items are copied in and the slot right
        // after the last one is set to null, while later slots are left alone.
        assertSame(big, TypefaceCompatBase.toTypedArrayCompact(Arrays.asList("a", "b"), big));
        assertArrayEquals(new String[]{"a", "b", null, "w"}, big);
        // An array that is too small is replaced by a new one with the same component type.
        Object[] grown = TypefaceCompatBase.toTypedArrayCompact(Arrays.asList("a", "b", "c"), new String[1]);
        assertArrayEquals(new String[]{"a", "b", "c"}, grown);
        assertEquals(String[].class, grown.getClass());
        String[] one = {"x"};
        // An empty collection still sets slot 0 to null.
        TypefaceCompatBase.toTypedArrayCompact(new ArrayList<>(), one);
        assertNull(one[0]);

        assertArrayEquals(new Object[]{1, 2, 3}, TypefaceCompatBase.toArrayCompact(Arrays.asList(1, 2, 3)));
        assertEquals(0, TypefaceCompatBase.toArrayCompact(new ArrayList<>()).length);
        // The collection reports size 2 but yields five items, and the array grows to hold them
        // all.
        assertArrayEquals(new Object[]{1, 2, 3, 4, 5}, TypefaceCompatBase.toArrayCompact(sized(2, 1, 2, 3, 4, 5)));
        // The collection reports size 4 but yields one item, and the result is trimmed to the
        // items actually seen.
        assertArrayEquals(new Object[]{1}, TypefaceCompatBase.toArrayCompact(sized(4, 1)));
    }

    private static Collection<Integer> sized(int size, Integer... items) {
        return new AbstractCollection<Integer>() {
            public int size() { return size; }
            public Iterator<Integer> iterator() { return Arrays.asList(items).iterator(); }
        };
    }

    @Test
    public void rangesStepClampAndRefuse() {
        // step keeps the direction of the progression, so a descending one gets step -3.
        IntProgression down = TypefaceCompatBase.step(IntProgression.Companion.fromClosedRange(10, 1, -1), 3);
        assertEquals(-3, down.getStep());
        assertEquals(4, TypefaceCompatBase.step(new IntRange(1, 10), 4).getStep());
        // rangeOrEmpty leaves out the upper bound, so 2 and 5 give 2..4.
        assertEquals(new IntRange(2, 4), TypefaceCompatBase.rangeOrEmpty(2, 5));
        // Nothing lies below Integer.MIN_VALUE, so the range is empty instead of wrapping around.
        assertTrue(TypefaceCompatBase.rangeOrEmpty(2, Integer.MIN_VALUE).isEmpty());
        assertEquals(10, TypefaceCompatBase.coerceInRange(12, new IntRange(0, 10)));
        assertEquals(0, TypefaceCompatBase.coerceInRange(-3, new IntRange(0, 10)));
        assertEquals(4, TypefaceCompatBase.coerceInRange(4, new IntRange(0, 10)));
        // coerceMaxSafeLong clamps to plus or minus 2^62 - 1 and leaves smaller values unchanged.
        assertEquals(4611686018427387903L, TypefaceCompatBase.coerceMaxSafeLong(Long.MAX_VALUE));
        assertEquals(-4611686018427387903L, TypefaceCompatBase.coerceMaxSafeLong(Long.MIN_VALUE));
        assertEquals(42L, TypefaceCompatBase.coerceMaxSafeLong(42));
        try {
            TypefaceCompatBase.step(down, 0);
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("Step must be positive, was: 0.", e.getMessage());
        }
        try {
            // 5..2 is empty, so the value cannot be coerced into it.
            TypefaceCompatBase.coerceInRange(1, new IntRange(5, 2));
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("Cannot coerce value to an empty range: 5..2.", e.getMessage());
        }
    }

    @Test
    public void deleteFilesRecursivelyKeepsDirectories() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "del");
        new File(dir, "a/b").mkdirs();
        new File(dir, "a/b/f1").createNewFile();
        new File(dir, "f2").createNewFile();
        // true means every file was deleted; the directories stay, including the emptied a/b.
        assertTrue(TypefaceCompatBase.deleteFilesRecursively(dir));
        assertFalse(new File(dir, "a/b/f1").exists());
        assertFalse(new File(dir, "f2").exists());
        assertTrue(new File(dir, "a/b").isDirectory());
    }

    @Test
    public void findBestFontMatchesWeightThenItalic() {
        FontFile[] fonts = {new FontFile(400, false), new FontFile(700, false), new FontFile(400, true), new FontFile(700, true)};
        // Styles 0 to 3 pick regular, bold, italic and bold italic, and with weights 400 and 700
        // each style finds its exact match.
        for (int style = 0; style < 4; style++) assertSame(fonts[style], TypefaceCompatBase.findBestFont(fonts, style));
        FontFile[] far = {new FontFile(300, true), new FontFile(900, false)};
        // Weight decides before italic: for style 0, the 300 italic font is 100 away and the 900
        // upright font is 500 away, so the italic one wins.
        assertSame(far[0], TypefaceCompatBase.findBestFont(far, 0));
        // An empty font array gives null.
        assertNull(TypefaceCompatBase.findBestFont(new FontFile[0], 0));
    }

    private static void install(Application app, String pkg, int uid, boolean enabled) {
        ApplicationInfo ai = new ApplicationInfo();
        ai.packageName = pkg;
        ai.uid = uid;
        ai.enabled = enabled;
        // The label is the last segment of the package name.
        ai.nonLocalizedLabel = pkg.substring(pkg.lastIndexOf('.') + 1);
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.lastUpdateTime = 1234;
        pi.applicationInfo = ai;
        // The app's own package is already installed, so for it only the launcher entry is added.
        if (!pkg.equals(app.getPackageName())) shadowOf(app.getPackageManager()).installPackage(pi);
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = pkg;
        ri.activityInfo.name = pkg + ".Main";
        ri.activityInfo.applicationInfo = ai;
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // Each call adds one launcher activity that resolves the main launcher intent.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(launcher, ri);
    }

    @Test
    public void requestedPackagesFilteredToEnabledLauncherApps() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        install(app, "com.example.one", 10100, true);
        install(app, "com.example.two", 10101, true);
        install(app, "com.example.twin", 10101, true);
        install(app, "com.example.off", 10102, false);
        install(app, app.getPackageName(), 10103, true);
        // Every enabled launcher app except the calling app is listed in install order, and the
        // disabled one is left out.
        assertEquals(Arrays.asList("com.example.one", "com.example.two", "com.example.twin"),
                new ArrayList<>(TypefaceCompatBase.getLauncherAppsByPackage(app).keySet()));
        // Filtering keeps the request order and drops duplicates, unknown names, the disabled
        // package and the app's own package.
        assertEquals(Arrays.asList("com.example.two", "com.example.one"), TypefaceCompatBase.filterInstalledPackages(app,
                Arrays.asList("com.example.two", "com.example.off", "com.example.two", "nope", app.getPackageName(), "com.example.one")));
    }
}
