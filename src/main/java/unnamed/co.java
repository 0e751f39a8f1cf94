package unnamed;

/* Computes each of G's string constants from its three parts. */
class co {
    /**
     * Parts join in the given order; a null part becomes "null".
     */
    static String a(String first, String second, String third) {
        return first + second + third;
    }
}
