// Stand-in for the string-hiding runtime: decodes nothing, as lua.StringLookup.
package kcinaja;

public final class m_2 {

    private m_2() {
    }

    public static String a(int index) {
        return lua.StringLookup.get(index);
    }

    public static void a(Class<?> cls, int index) {
        lua.StringLookup.lookup(cls, index);
    }
}
