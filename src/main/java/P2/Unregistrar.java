package P2;

/**
 * Takes Notification<?>, so one instance can remove subscribers of any type.
 */
public interface Unregistrar {

    /**
     * @param notification 事件订阅者
     */
    public void unregister(Notification<?> notification);
}
