/*
 * Builds derived LiveData2 values from a source, each backed by a MergedLiveData that observes its
 * inputs. map passes each source value through a function and stores the result. switchMap turns
 * each source value into another LiveData2 and forwards only that inner source's values, dropping
 * the previous inner source whenever a different one is chosen.
 */
package app.livedata;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.arch.core.util.Function;
import androidx.lifecycle.Observer;

/**
 * 变换工具
 */
public class Transformations {

    /**
     * 映射值
     *
     * @param source       原始值源
     * @param mapFunction  映射函数
     * @param <X>          原始值类型
     * @param <Y>          结果值类型
     * @return 映射实时器
     */
    @MainThread
    public static <X, Y> LiveData2<Y> map(
            @NonNull final LiveData2<X> source,
            @NonNull final Function<X, Y> mapFunction) {
        final MergedLiveData<Y> result = new MergedLiveData<>();
        result.observeSource(source, new Observer<X>() {
            @Override
            public void onChanged(@Nullable X x) {
                // Runs once for each value the source delivers, so a source value of 2 with x -> x
                // * 10 stores 20.
                result.setValue(mapFunction.apply(x));
            }
        });
        return result;
    }

    /**
     * 映射出一个新的LiveData
     *
     * @param source        源
     * @param switchMapFunction 映射函数
     * @param <X>           源值类型
     * @param <Y>           新值类型
     * @return 实时器
     */
    @MainThread
    public static <X, Y> LiveData2<Y> switchMap(
            @NonNull final LiveData2<X> source,
            @NonNull final Function<X, LiveData2<Y>> switchMapFunction) {
        final MergedLiveData<Y> result = new MergedLiveData<>();
        result.observeSource(source, new Observer<X>() {
            // The inner source currently forwarded into result. It starts as null, before the
            // outer source has emitted.
            public LiveData2<Y> currentSource;

            @Override
            public void onChanged(@Nullable X x) {
                LiveData2<Y> newLiveData = switchMapFunction.apply(x);
                // If the function returns the same instance again, the existing subscription is
                // kept and nothing is re-registered.
                if (currentSource == newLiveData) {
                    return;
                }
                if (currentSource != null) {
                    // Detaches the old inner source first, so only the newest one can still write
                    // into result.
                    result.unobserveSource(currentSource);
                }
                currentSource = newLiveData;
                // A null from the function leaves result with no inner source, and it keeps its
                // last value.
                if (currentSource != null) {
                    result.observeSource(currentSource, new Observer<Y>() {
                        @Override
                        public void onChanged(@Nullable Y y) {
                            result.setValue(y);
                        }
                    });
                }
            }
        });
        return result;
    }
}
