// Stand-in for the string-hiding runtime: decodes nothing, as lua.StringLookup.
package vhwpbdsa;

public final class i_2 {

    private i_2() {
    }

    public static String a(int index) {
        return lua.StringLookup.get(index);
    }
}
