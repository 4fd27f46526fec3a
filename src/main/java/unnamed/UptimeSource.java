package unnamed;

/** The clock of time since boot. */
public class UptimeSource {
}
