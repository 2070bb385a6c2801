package Q2;

/**
 * Supplier
 * 获取者
 */
public interface Supplier<T> {

    /**
     * 获取被关联的对象
     *
     * @return 关联对象
     */
    public T get();

}
