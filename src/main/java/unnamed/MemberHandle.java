package unnamed;

/** Reads the arguments of an annotation, one by one, until onStop. */
public interface MemberHandle {
    void setAttribute(Attribute name, Object value);

    ArrayValueVisitor createDelegate(Attribute name);

    MemberHandle findMember(ResolveRequest classId, Attribute name);

    void onAttach(Attribute name, Options value);

    void onChange(Attribute name, ResolveRequest enumClassId, Attribute entryName);

    void onStop();
}
