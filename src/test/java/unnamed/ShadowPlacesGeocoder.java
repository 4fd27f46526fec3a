/*
 * Robolectric shadow that answers Geocoder lookups from a fixed list of three addresses: two in
 * Lagos with coordinates and one blank. While the static offline flag is set, both lookups throw
 * IOException. Forward lookup matches on a substring of the query and reverse lookup matches on
 * coordinate distance. Both lookups cut their result to maxResults.
 */
package unnamed;

import android.location.Address;
import android.location.Geocoder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

// Plays Android's geocoder (Robolectric leaves getFromLocationName unshadowed): it knows Lagos and fails while offline.
@Implements(Geocoder.class)
public class ShadowPlacesGeocoder {
    /**
     * Static, so it is shared by every shadow instance and stays set until a test clears it.
     */
    static boolean offline;

    private static List<Address> places() {
        List<Address> places = new ArrayList<>();
        places.add(place(6.45, 3.39, "Broad Street"));
        // Blank address without coordinates: forward lookups return it, and reverse lookups skip
        // it through hasLatitude.
        places.add(new Address(Locale.US));
        places.add(place(6.6, 3.35, "Allen Avenue"));
        return places;
    }

    private static Address place(double latitude, double longitude, String street) {
        Address address = new Address(Locale.US);
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        address.setThoroughfare(street);
        address.setLocality("Lagos");
        address.setCountryName("Nigeria");
        return address;
    }

    @Implementation
    protected List<Address> getFromLocationName(String name, int maxResults) throws IOException {
        if (offline) {
            throw new IOException("Service not Available");
        }
        // Any name containing Lagos gets all three addresses, the blank one included, so
        // maxResults 2 yields Broad Street and the blank entry.
        List<Address> found = name.contains("Lagos") ? places() : new ArrayList<>();
        return found.subList(0, Math.min(maxResults, found.size()));
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws IOException {
        if (offline) {
            throw new IOException("Service not Available");
        }
        List<Address> found = new ArrayList<>();
        for (Address place : places()) {
            // Manhattan distance in degrees must be under 0.1. Querying 6.47, 3.40 gives 0.02 +
            // 0.01 = 0.03 for Broad Street and 0.13 + 0.05 = 0.18 for Allen Avenue, so only Broad
            // Street matches.
            if (place.hasLatitude() && Math.abs(place.getLatitude() - latitude) + Math.abs(place.getLongitude() - longitude) < 0.1) {
                found.add(place);
            }
        }
        // subList returns a view of the freshly built list, and a negative maxResults makes
        // subList throw.
        return found.subList(0, Math.min(maxResults, found.size()));
    }
}
