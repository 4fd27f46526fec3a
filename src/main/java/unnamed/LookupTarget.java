package unnamed;

public interface LookupTarget {
}
