// Stand-in for the string-hiding runtime: decodes nothing; a value is a token made from its index alone.
package lua;

public final class StringLookup {

    private StringLookup() {
    }

    /** The token for an index: digits and '-' only. */
    public static String get(int index) {
        return "0-" + index;
    }

    public static String lookup(int index) {
        return get(index);
    }

    public static String getString(int index) {
        return get(index);
    }

    public static String string(int index) {
        return get(index);
    }

    /** Class forms: fill nothing, so the class's hidden fields stay null. */
    public static void lookup(Class<?> cls, int index) {
    }

    public static void init(Class<?> cls, int index) {
    }

    public static void initFields(Class<?> cls, int index) {
    }

    public static void load(Class<?> cls, int index) {
    }

    public static void initStrings(Class<?> cls, int index) {
    }

    public static void register(Class<?> cls, int index) {
    }

    public static void initClass(Class<?> cls, int index) {
    }

    public static void initialize(Class<?> cls, int index) {
    }

    public static void initStatics(Class<?> cls, int index) {
    }

    public static void initStaticFields(Class<?> cls, int index) {
    }

    public static void loadFields(Class<?> cls, int index) {
    }

    public static void initConstants(Class<?> cls, int index) {
    }

    public static void initStaticStrings(Class<?> cls, int index) {
    }

    public static void loadStrings(Class<?> cls, int index) {
    }

    public static void injectStrings(Class<?> cls, int index) {
    }

    public static void loadStaticStrings(Class<?> cls, int index) {
    }

    public static void loadConstants(Class<?> cls, int index) {
    }

    public static void prepare(Class<?> cls, int index) {
    }

    public static void injectFields(Class<?> cls, int index) {
    }

    public static void registerClass(Class<?> cls, int index) {
    }
}
