package I2;

/**
 * StackTraceFilter
 * 堆栈过滤器
 */
public interface StackTraceFilter {

    /**
     * 过滤
     *
     * @param stack 原始堆栈
     * @return 保留的堆栈
     */
    public StackTraceElement[] filter(StackTraceElement[] stack);

}
