/*
 * Ad kinds; switches elsewhere have cases only for BANNER, INTERSTITIAL and NATIVE.
 */
package ads;

public enum AdType {
    BANNER, INTERSTITIAL, NATIVE, APP_OPEN_SPLASH
}
