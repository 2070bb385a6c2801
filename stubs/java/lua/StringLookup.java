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

    /**
     * Class forms: each static String field of the class that is still null, final or named as a
     * constant (capitals, digits and '_'; a null field named otherwise is state that the class sets
     * later), gets a token made from the index and the field's name, so that two hidden fields
     * differ (the name in lower case, as a caller may lower-case what it compares with one). Set
     * through Unsafe, as reflection can't set a static final; never throws, as it runs in the
     * class's initializer.
     */
    public static void lookup(Class<?> cls, int index) {
        try {
            java.lang.reflect.Field f = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
            f.setAccessible(true);
            sun.misc.Unsafe unsafe = (sun.misc.Unsafe) f.get(null);
            for (java.lang.reflect.Field field : cls.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (field.getType() != String.class || !java.lang.reflect.Modifier.isStatic(mod)
                        || !java.lang.reflect.Modifier.isFinal(mod) && !field.getName().matches("[A-Z][A-Z0-9_]*")) {
                    continue;
                }
                Object base = unsafe.staticFieldBase(field);
                long offset = unsafe.staticFieldOffset(field);
                if (unsafe.getObject(base, offset) == null) {
                    unsafe.putObject(base, offset, "0-" + index + "-" + field.getName().toLowerCase(java.util.Locale.ROOT));
                }
            }
        } catch (ReflectiveOperationException | RuntimeException | LinkageError e) {
            // leaves the fields as they are
        }
    }

    public static void init(Class<?> cls, int index) {
        lookup(cls, index);
    }

    public static void initFields(Class<?> cls, int index) {
        lookup(cls, index);
    }

    public static void load(Class<?> cls, int index) {
        lookup(cls, index);
    }

    public static void initStrings(Class<?> cls, int index) {
        lookup(cls, index);
    }

    public static void register(Class<?> cls, int index) {
        lookup(cls, index);
    }

    public static void initClass(Class<?> cls, int index) {
        lookup(cls, index);
    }

    public static void initialize(Class<?> cls, int index) {
        lookup(cls, index);
    }

    public static void initStatics(Class<?> cls, int index) {
        lookup(cls, index);
    }

    public static void initStaticFields(Class<?> cls, int index) {
        lookup(cls, index);
    }

    public static void loadFields(Class<?> cls, int index) {
        lookup(cls, index);
    }

    public static void initConstants(Class<?> cls, int index) {
        lookup(cls, index);
    }

    public static void initStaticStrings(Class<?> cls, int index) {
        lookup(cls, index);
    }

    public static void loadStrings(Class<?> cls, int index) {
        lookup(cls, index);
    }

    public static void injectStrings(Class<?> cls, int index) {
        lookup(cls, index);
    }

    public static void loadStaticStrings(Class<?> cls, int index) {
        lookup(cls, index);
    }

    public static void loadConstants(Class<?> cls, int index) {
        lookup(cls, index);
    }

    public static void prepare(Class<?> cls, int index) {
        lookup(cls, index);
    }

    public static void injectFields(Class<?> cls, int index) {
        lookup(cls, index);
    }

    public static void registerClass(Class<?> cls, int index) {
        lookup(cls, index);
    }
}
