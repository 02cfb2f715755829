/*
 * Holds one data value and a list of weakly referenced observers, and hands the value to each
 * observer when it changes. setData stores a non-null value only when none is held yet or
 * realEquals reports a difference, then notifyObservers posts a task to the UI thread that calls
 * onDataChanged once per stored reference. addObserver skips null and observers equal to one
 * already stored, while removeObserver drops matches and prunes cleared references. Subclasses
 * decide what an observer does with the data.
 */
package com.tencent.reading.system.observer;

import com.tencent.reading.model.BaseData;
import com.tencent.reading.system.Application;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 可以被注册为Listener的Data成员抽象
 *
 * @param <T> 要注册监听的数据类型，一般为一个实现BaseData接口的类
 * @param <O> 数据监听类型
 */
public abstract class ObservableDataHolder<T extends BaseData, O> {

    /**
     * 注册数据监听时使用的弱引用数据列表，弱引用避免内存泄漏
     */
    protected List<WeakReference<O>> observers = new ArrayList<WeakReference<O>>();

    /**
     * 当前持有的数据，变更时通知给所有监听方
     */
    protected T data;

    /**
     * 提供注册数据监听实现
     */
    public void addObserver(O observer) {
        if (observer != null && !containsObserver(observer)) {
            observers.add(new WeakReference<O>(observer));
        }
    }

    /**
     * 判断数据监听是否已经注册
     */
    private boolean containsObserver(O observer) {
        int count = observers.size();
        WeakReference<O> wr;
        O w;
        for (int i = 0; i < count; i++) {
            wr = observers.get(i);
            w = wr.get();
            // A cleared reference yields null here, and since observer is non-null, equals just
            // returns false for it.
            if (observer.equals(w)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 提供注销数据监听实现
     */
    public void removeObserver(O observer) {
        removeObserverInternal(observer);
    }

    /**
     * 从observers中移除指定的监听，同时清理已被回收的弱引用
     *
     * @param observer
     * @return 是否移除了指定的监听
     */
    private boolean removeObserverInternal(O observer) {
        boolean result = false;
        if (observer != null) {
            O w;
            for (int i = 0; i < observers.size(); i++) {
                w = observers.get(i).get();
                if (w != null) {
                    if (observer.equals(w)) {
                        observers.remove(i);
                        // Stepping i back makes the element that shifted into slot i get checked
                        // rather than skipped.
                        i--;
                        result = true;
                    }
                } else {
                    //已被回收的observer就直接删除了
                    observers.remove(i);
                    i--;
                }
            }
        }
        return result;
    }

    /**
     * 刷新所有的监听方数据，使监听方的监听函数有机会更新自己的数据内容
     */
    public void notifyObservers() {
        // 保证notify是主线程运行
        Application.getInstance().runOnUIThread(new Runnable() {

            @Override
            public void run() {
                for (WeakReference<O> ro : observers) {
                    O o = ro.get();
                    // The reference may already be cleared, so o can be null and subclasses must
                    // handle that. data is read when the task runs, so observers get the latest
                    // value.
                    onDataChanged(o, data);
                }
            }
        });
    }

    /**
     * 数据变更时在这个函数填充new数据内容，所有的监听方都可以对自己负责的数据进行更新
     */
    protected abstract void onDataChanged(O o, T data);

    /**
     * 统一要求各类数据能根据自己的附加数据重写自己的equal函数，由这里统一触发更新动作
     */
    public synchronized void setData(T data) {
        if (null != data) {
            if (null == this.data) {
                this.data = data;
                notifyObservers();
            } else if (!this.data.realEquals(data)) {
                this.data = data;
                notifyObservers();
            }
        }
    }
}
