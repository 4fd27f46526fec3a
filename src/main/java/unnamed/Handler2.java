package unnamed;

public interface Handler2 {
    Object handle(Event event);
}
