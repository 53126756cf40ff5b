package a7;

// Stand-in for DivKit's ExpressionResolver (not served by any registry).
public class d_2 {
}
