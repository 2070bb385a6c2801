// Stand-in for the string-hiding runtime: decodes nothing, as lua.StringLookup.
package strings;

public final class StringDecoder {

    private StringDecoder() {
    }

    public static String decode(int index) {
        return lua.StringLookup.get(index);
    }
}
