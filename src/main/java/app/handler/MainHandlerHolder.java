/*
 * Defines a constant of 0 and runs static setup when the class is first loaded. The setup reads
 * the linear interpolator and builds a main-looper Handler whose callback is a MessageCallback
 * with argument 1.
 */
package app.handler;

import android.os.Handler;
import android.os.Looper;
import android.animation.TimeInterpolator;

import com.google.android.material.animation.AnimationUtils;

import callback.MessageCallback;

/**
 * 主线程 Handler 辅助类。
 * 提供默认值常量，并在类加载时创建主线程 Handler。
 */
public abstract class MainHandlerHolder {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
        // 读取线性插值器，触发插值器类的初始化
        TimeInterpolator linearInterpolator = AnimationUtils.LINEAR_INTERPOLATOR;

        // The Handler is bound to the main looper, so its callback runs on the UI thread.
        new Handler(
                Looper.getMainLooper(),
                new MessageCallback(1)
        );
    }
}
