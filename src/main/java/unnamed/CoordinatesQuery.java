/*
 * A LocationQuery holding one Coordinates value, the counterpart of AddressQuery's address text.
 */
package unnamed;

import expo.modules.location.next.Coordinates;

public final class CoordinatesQuery implements LocationQuery {
    public final Coordinates coordinates;

    public CoordinatesQuery(Coordinates coordinates) {
        this.coordinates = coordinates;
    }
}
