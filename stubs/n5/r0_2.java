package n5;

// Stand-in for the DivKit view tracker's listener (not served by any registry).
public class r0_2 {
    public Callback b;

    public interface Callback {
        void a();
    }
}
