package ads;

public class AdHandler {
    public void setAd(Object ad) { throw null; }

    public void onClosed() { }

    public void expire() { throw null; }
}
