// Stand-in for the string-hiding runtime: decodes nothing, as lua.StringLookup.
package lua;

public final class y {

    private y() {
    }

    public static String a(int index) {
        return StringLookup.get(index);
    }

    public static void a(Class<?> cls, int index) {
        StringLookup.lookup(cls, index);
    }
}
