/*
 * Callback through which ad networks report an event and ad type.
 */
package ads;

public abstract class AdEventListener {

    public abstract void onEvent(AdEvent event, AdType adType);
}
