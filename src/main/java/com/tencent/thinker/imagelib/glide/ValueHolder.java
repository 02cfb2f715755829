/*
 * Mutable box for one value of any type, read and written through its public field.
 */
package com.tencent.thinker.imagelib.glide;

public class ValueHolder<Type> {

    public Type value;

}
