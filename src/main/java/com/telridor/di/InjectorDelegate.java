/*
 * Public interface declaring no methods, so any class can implement it without adding code.
 */
package com.telridor.di;

public interface InjectorDelegate {
}
