// Stand-in for the string-hiding runtime: decodes nothing, as lua.StringLookup.
package hbnwrf;

public final class j_2 {

    private j_2() {
    }

    public static String a(int index) {
        return lua.StringLookup.get(index);
    }
}
