package r4;

// Stand-in for an unidentified library type (only the type is used).
public class a_2$a {
}
