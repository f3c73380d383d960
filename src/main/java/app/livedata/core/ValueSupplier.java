package app.livedata.core;

/**
 * 值提供器
 *
 * @param <T> 值类型
 */
public interface ValueSupplier<T> {

    /**
     * 提供一个值
     * @return 值
     */
    T supply();
}
