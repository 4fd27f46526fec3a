/*
 * Two declaration kinds: an interface or an annotation class.
 */
package unnamed;

public enum DeclarationKind {
    INTERFACE,
    ANNOTATION_CLASS
}
