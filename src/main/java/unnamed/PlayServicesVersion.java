package unnamed;

/** The Play services version that the app was built against (0 until read from the manifest). */
public final class PlayServicesVersion {
    public static int clientVersion;
}
