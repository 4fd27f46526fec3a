package unnamed;

// A value that a mapping step passes on unchanged.
public interface MappedValue {
}
