package h3;

// Stand-in for an unidentified library type (only the type is used).
public class b_2 {
}
