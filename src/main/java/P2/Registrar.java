package P2;

/**
 * Accepts only Notification<T>, so each subscriber's type must match T.
 */
public interface Registrar<T> {

    /**
     * @param notification 订阅者
     */
    public void register(Notification<T> notification);
}
