package unnamed;

/**
 * A method's name and descriptor as indices into the metadata's string table.
 */
public final class JvmMethodProto {
    public final int nameIndex;
    public final int descIndex;

    public JvmMethodProto(int nameIndex, int descIndex) {
        this.nameIndex = nameIndex;
        this.descIndex = descIndex;
    }
}
