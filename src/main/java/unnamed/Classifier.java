package unnamed;

/** Something a scope declares under a name (a class, an alias). */
public interface Classifier {
}
