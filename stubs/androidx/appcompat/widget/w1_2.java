package androidx.appcompat.widget;

// Stand-in for appcompat's package-private tooltip handler (not public API).
public class w1_2 {
    public void c(boolean fromTouch) {
    }
}
