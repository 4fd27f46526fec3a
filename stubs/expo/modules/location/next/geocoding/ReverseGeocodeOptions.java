// Stand-in for expo-location's ReverseGeocodeOptions record (next API): the locale of the results.
package expo.modules.location.next.geocoding;

public class ReverseGeocodeOptions {
    private final String locale;

    public ReverseGeocodeOptions(String locale) {
        this.locale = locale;
    }

    public String getLocale() {
        return locale;
    }
}
