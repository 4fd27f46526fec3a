// Stand-in for expo-location's GeocodeOptions record (next API): the locale of the results.
package expo.modules.location.next.geocoding;

public class GeocodeOptions {
    private final String locale;

    public GeocodeOptions(String locale) {
        this.locale = locale;
    }

    public String getLocale() {
        return locale;
    }
}
