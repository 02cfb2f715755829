package com.tencent.reading.config.holder;

/**
 * A section holder whose config type is T.
 */
public abstract class ConfigHolder<T> extends BaseConfigHolder {

    public ConfigHolder(String tag) {
        super(tag);
    }

    @Override
    public abstract T defualtValue();

    /**
     * Same as defualtValue.
     */
    public T createDefault() {
        return defualtValue();
    }
}
