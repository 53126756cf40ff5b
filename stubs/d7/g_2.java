package d7;

// Stand-in for DivKit's Div and its subtypes (not served by any registry).
public abstract class g_2 {
    public static class b_2 extends g_2 {
    }

    public static class c_2 extends g_2 {
    }

    public static class d_2 extends g_2 {
    }

    public static class e_2 extends g_2 {
    }

    public static class f_2 extends g_2 {
    }

    public static class g_3 extends g_2 {
    }

    public static class h_2 extends g_2 {
    }

    public static class i_2 extends g_2 {
    }

    public static class j_2 extends g_2 {
    }

    public static class k_2 extends g_2 {
    }

    public static class l extends g_2 {
    }

    public static class m_2 extends g_2 {
    }

    public static class n_2 extends g_2 {
    }

    public static class o_2 extends g_2 {
    }

    public static class p_2 extends g_2 {
    }

    public static class q_2 extends g_2 {
    }
}
