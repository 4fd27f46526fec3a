package unnamed;

/**
 * What a geocoder lookup asks: an AddressQuery or a CoordinatesQuery.
 */
public interface LocationQuery {
}
