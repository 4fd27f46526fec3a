package unnamed;

/** The id of a class: its package's full name. */
public class ResolveRequest {
    public final KotlinTypeValue packagePath;

    public ResolveRequest(KotlinTypeValue packagePath) {
        this.packagePath = packagePath;
    }
}
