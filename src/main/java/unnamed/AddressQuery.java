/*
 * A LocationQuery whose only data is a free-text address.
 */
package unnamed;

public final class AddressQuery implements LocationQuery {
    public final String address;

    public AddressQuery(String address) {
        this.address = address;
    }
}
