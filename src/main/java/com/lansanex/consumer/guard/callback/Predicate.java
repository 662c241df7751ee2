/*
 * Parameterless yes-or-no test; check returns the implementation's answer.
 */
package com.lansanex.consumer.guard.callback;

/**
 * 判断类的抽象接口
 */
public interface Predicate {

    boolean check();
}
