package a2;

/**
 * Consumer
 * 消费者
 */
public interface Consumer<T> {

    /**
     * 执行消费行为
     */
    public void accept(T value);
}
