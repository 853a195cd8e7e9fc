/*
 * Shared callback contract in which the implementer receives one int and acts on it.
 */
package com.prilalio.cartools.listener;

/**
 * description：所有listener的基类，todo是万能方法，可根据传递代码来执行对应内容
 */

public interface BaseListener {
    void todo(int code);
}
