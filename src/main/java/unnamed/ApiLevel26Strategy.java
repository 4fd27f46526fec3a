package unnamed;

/** What a holder does on API 26 and above. */
public class ApiLevel26Strategy extends LegacyStrategy {
    public ApiLevel26Strategy(TaggedHolder holder) {
        super(holder);
    }
}
