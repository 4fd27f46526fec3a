package unnamed;

/** Reads the arguments of an annotation, one by one, until onStop. */
public interface MemberHandle {
    void visit(Attribute name, Object value);

    ArrayValueVisitor visitArray(Attribute name);

    MemberHandle visitAnnotation(ResolveRequest classId, Attribute name);

    void visitClassLiteral(Attribute name, Options value);

    void visitEnum(Attribute name, ResolveRequest enumClassId, Attribute entryName);

    void visitEnd();
}
