/*
 * Receives loaded ads, interstitial close notices, and expiry when clicks disable ads.
 */
package ads;

public abstract class AdHandler {
    public abstract void setAd(Object ad);

    public void onClosed() { }

    public abstract void expire();
}
