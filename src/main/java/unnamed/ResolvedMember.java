package unnamed;

/** A resolved class, with the scope of its nested classes. */
public class ResolvedMember implements Classifier {
    private final MemberScope innerScope = new MemberScope();

    public MemberScope innerScope() {
        return innerScope;
    }
}
