/*
 * Tests the preference store. SuspendWorker case 6 edits a PreferenceStorage through a callback on
 * a Snapshot and case 7 reads one key, both run through SuspendWorkerTest's helpers. The tests
 * check that edits persist to the file and are seen by a new storage on it, and that nested edits
 * are refused. They also check FileByteSource reads of snapshots written by SnapshotReader and the
 * removal of migrated shared-preference keys.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.SuspendWorkerTest.expect;
import static unnamed.SuspendWorkerTest.run;

import android.content.Context;
import android.content.SharedPreferences;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.locks.LockSupport;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.GlobalScope;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataStoreTest {
    static final KeyedEntry COUNT = new KeyedEntry("count");

    /**
     * Returns the worker unstarted; run executes it, while the nested test invokes one directly.
     */
    static SuspendWorker edit(PreferenceStorage storage, Function1<Object, Object> block) {
        return new SuspendWorker(storage, block, null, 6);
    }

    static Object read(PreferenceStorage storage, KeyedEntry key) throws Exception {
        return run(new SuspendWorker(storage, key, null, 7));
    }

    @Test
    public void editStoresTheValueInTheFileAndReadGivesItBack() throws Exception {
        File file = new File(Files.createTempDirectory("dst").toFile(), "p");
        PreferenceStorage storage = new PreferenceStorage(new PreferenceStore(file));
        // A key never written reads as -1L.
        assertEquals(-1L, read(storage, COUNT));

        Snapshot stored = (Snapshot) run(edit(storage, s -> { ((Snapshot) s).set(COUNT, 5L); return null; }));
        assertEquals(Map.of(COUNT, 5L), stored.values);
        // The snapshot returned by an edit is frozen; setting on it afterwards throws.
        assertThrows(IllegalStateException.class, () -> stored.set(COUNT, 6L));
        assertEquals(5L, read(storage, COUNT));
        // A new storage on the same file, with a new key of the same name, reads the stored 5L.
        assertEquals(5L, read(new PreferenceStorage(new PreferenceStore(file)), new KeyedEntry("count")));

        KeyedEntry blob = new KeyedEntry("blob");
        run(edit(storage, s -> { ((Snapshot) s).set(blob, new byte[] {1, 2}); return null; }));
        ((byte[]) read(storage, blob))[0] = 9;
        assertArrayEquals(new byte[] {1, 2}, (byte[]) read(storage, blob));
    }

    @Test
    public void nestedEditIsRefusedAndTheEditFlagCleared() throws Exception {
        PreferenceStorage storage = new PreferenceStorage(new PreferenceStore(new File(Files.createTempDirectory("dst").toFile(), "p")));
        // The pause makes the outer edit wait, so the refusal reaches it on resume.
        Function1<Object, Object> nested = s -> {
            LockSupport.parkNanos(200_000_000L);
            return edit(storage, t -> null).invoke(GlobalScope.INSTANCE, new SuspendWorkerTest.Box());
        };
        String message = (String) expect(IllegalStateException.class, edit(storage, nested));
        assertTrue(message, message.startsWith("Don't call JavaDataStorage.edit() from within an existing edit() callback."));
        // The editing flag is cleared even though the edit ended in an exception.
        assertFalse(storage.getEditing().get());
    }

    @Test
    public void fileSourceReadsSnapshotsGivesEmptyForAbsentFilesAndRefusesWhenClosed() throws Exception {
        File file = File.createTempFile("snap", ".pb");
        Snapshot written = new Snapshot(false);
        written.set(new KeyedEntry("name"), "x");
        written.set(new KeyedEntry("tags"), new LinkedHashSet<>(List.of("a", "b")));
        written.set(new KeyedEntry("on"), true);
        try (FileOutputStream out = new FileOutputStream(file)) {
            SnapshotReader.writeSnapshot(written, out);
        }
        // The snapshot read back holds the same string, set and boolean values.
        assertEquals(written.values, ((Snapshot) run((s, c) -> new FileByteSource(file).readFile(c))).values);

        FileByteSource absent = new FileByteSource(new File("/nonexistent"));
        // A missing file reads as an empty snapshot; after close, reading throws
        // IllegalStateException.
        assertTrue(((Snapshot) run((s, c) -> absent.readFile(c))).values.isEmpty());
        absent.close();
        try {
            run((s, c) -> absent.readFile(c));
            fail();
        } catch (IllegalStateException e) {
            assertEquals("This scope has already been closed.", e.getMessage());
        }
        // A directory is not treated as a missing file: opening it throws FileNotFoundException.
        File dir = Files.createTempDirectory("snap").toFile();
        assertThrows(FileNotFoundException.class, () -> run((s, c) -> new FileByteSource(dir).readFile(c)));
    }

    @Test
    public void migrationRemovesTheMigratedKeysAndDeletesAnEmptiedFile() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        SharedPreferences old = ctx.getSharedPreferences("old", Context.MODE_PRIVATE);
        old.edit().putInt("a", 1).putInt("b", 2).commit();
        File xml = new File(ctx.getDataDir(), "shared_prefs/old.xml");
        Set<String> keys = new HashSet<>(Set.of("a"));
        // With keys {a} only a is removed and the set is emptied, and the file stays because b
        // remains.
        run((s, c) -> new PreferenceMigrationCoroutine(new PreferenceMigration(ctx, "old", keys)).clearMigratedKeys(c));
        assertEquals(Map.of("b", 2), old.getAll());
        assertTrue(keys.isEmpty());
        assertTrue(xml.exists());

        // A null key set removes every key, and the emptied file is deleted.
        run((s, c) -> new PreferenceMigrationCoroutine(new PreferenceMigration(ctx, "old", null)).clearMigratedKeys(c));
        assertTrue(old.getAll().isEmpty());
        assertFalse(xml.exists());
    }
}
