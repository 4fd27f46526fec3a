package unnamed;

import java.util.List;

/**
 * A request for a downloadable font: the provider's authority and package, the query, and the
 * provider's accepted signing certificates.
 */
public final class FontRequest {
    public final String authority;
    public final String packageName;
    public final String query;
    public final List certificates;

    // The last two arguments are null at every call.
    public FontRequest(String authority, String packageName, String query, List certificates, Object unusedA, Object unusedB) {
        this.authority = authority;
        this.packageName = packageName;
        this.query = query;
        this.certificates = certificates;
    }
}
