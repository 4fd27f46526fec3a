/*
 * Three size choices whose ordinals run 0 to 2 in declared order.
 */
package unnamed;

public enum SizeMode {
    SMALL,
    DEFAULT,
    DYNAMIC
}
