/*
 * Empty generic marker interface; implementing it adds no methods or behavior.
 */
package com.netease.mpay.oversea.assistant;

public interface TypedMarker<T> {
}
