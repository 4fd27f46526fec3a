// Stand-in for expo-location's ReverseGeocodeResponse record: the parts of an address.
package expo.modules.location.records;

import android.location.Address;

/**
 * Copies address parts from an Android Address at construction; the final fields never change
 * afterward.
 */
public class ReverseGeocodeResponse {
    public final String name;
    public final String street;
    public final String streetNumber;
    public final String city;
    public final String region;
    public final String postalCode;
    public final String country;
    public final String isoCountryCode;

    public ReverseGeocodeResponse(Address address) {
        name = address.getFeatureName();
        street = address.getThoroughfare();
        streetNumber = address.getSubThoroughfare();
        city = address.getLocality();
        region = address.getAdminArea();
        postalCode = address.getPostalCode();
        country = address.getCountryName();
        isoCountryCode = address.getCountryCode();
    }
}
