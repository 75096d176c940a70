package ads;

public class AdEventListener {

    public void onEvent(AdEvent event, AdType adType) { throw null; }
}
