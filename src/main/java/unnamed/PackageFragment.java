package unnamed;

/**
 * Stand-in for kotlin-reflect's package fragment: the part of a package that one provider supplies,
 * with its member scope.
 */
public class PackageFragment {
    public final MemberScope contents;

    public PackageFragment(MemberScope contents) {
        this.contents = contents;
    }
}
