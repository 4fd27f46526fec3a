/*
 * Reads and writes snapshots through Data streams, so counts and ints are four bytes, big-endian,
 * and strings are modified UTF-8 with a two-byte length. Neither method closes its stream; the
 * caller owns it. Both sides walk the entries in map order, so a write followed by a read gives
 * back the same entries in the same order.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * The file form of a snapshot: the entry count, then per entry the key's name, a type tag and the
 * value (0 boolean, 1 int, 2 long, 3 float, 4 double, 5 string, 6 string set, 7 bytes).
 */
public final class SnapshotReader {
    private SnapshotReader() {
    }

    // Gives the file's snapshot, frozen.
    public static Snapshot readSnapshot(InputStream input) throws IOException {
        DataInputStream in = new DataInputStream(input);
        // Built unfrozen so the loop can put into values directly; it is frozen only after every
        // entry is read.
        Snapshot snapshot = new Snapshot(false);
        // A count of zero or less reads nothing and gives an empty snapshot; a stream that ends
        // early throws EOFException.
        for (int count = in.readInt(); count > 0; count--) {
            KeyedEntry key = new KeyedEntry(in.readUTF());
            Object value;
            switch (in.readByte()) {
                case 0: value = in.readBoolean(); break;
                case 1: value = in.readInt(); break;
                case 2: value = in.readLong(); break;
                case 3: value = in.readFloat(); break;
                case 4: value = in.readDouble(); break;
                case 5: value = in.readUTF(); break;
                case 6: {
                    Set<String> strings = new LinkedHashSet<>();
                    for (int size = in.readInt(); size > 0; size--) {
                        strings.add(in.readUTF());
                    }
                    value = strings;
                    break;
                }
                // Any tag outside 0 to 6 is read as a length-prefixed byte array, just like tag 7.
                default: {
                    // A negative length makes this allocation throw NegativeArraySizeException.
                    byte[] bytes = new byte[in.readInt()];
                    in.readFully(bytes);
                    value = bytes;
                }
            }
            snapshot.values.put(key, value);
        }
        snapshot.freeze();
        return snapshot;
    }

    public static void writeSnapshot(Snapshot snapshot, OutputStream output) throws IOException {
        DataOutputStream out = new DataOutputStream(output);
        out.writeInt(snapshot.values.size());
        for (Map.Entry<KeyedEntry, Object> entry : snapshot.values.entrySet()) {
            out.writeUTF(entry.getKey().name);
            Object value = entry.getValue();
            if (value instanceof Boolean) {
                out.writeByte(0);
                out.writeBoolean((Boolean) value);
            } else if (value instanceof Integer) {
                out.writeByte(1);
                out.writeInt((Integer) value);
            } else if (value instanceof Long) {
                out.writeByte(2);
                out.writeLong((Long) value);
            } else if (value instanceof Float) {
                out.writeByte(3);
                out.writeFloat((Float) value);
            } else if (value instanceof Double) {
                out.writeByte(4);
                out.writeDouble((Double) value);
            } else if (value instanceof String) {
                out.writeByte(5);
                // writeUTF throws UTFDataFormatException for a string whose encoded form exceeds
                // 65535 bytes, after part of the entry is already written.
                out.writeUTF((String) value);
            } else if (value instanceof Set) {
                out.writeByte(6);
                out.writeInt(((Set<?>) value).size());
                for (Object string : (Set<?>) value) {
                    // Each set member is cast to String, so a set holding anything else throws
                    // ClassCastException partway through the entry.
                    out.writeUTF((String) string);
                }
            } else {
                // Whatever matched no test above must be a byte array: another type throws
                // ClassCastException here, and null throws NullPointerException at bytes.length.
                byte[] bytes = (byte[]) value;
                out.writeByte(7);
                out.writeInt(bytes.length);
                out.write(bytes);
            }
        }
        out.flush();
    }
}
