/*
 * Marker interface for ad networks; it declares no methods.
 */
package ads;

public interface AdNetwork {
}
