/*
 * The two values Component's scope attribute can take, Default being its default.
 */
package com.telridor.di;

public enum Scope {
    Default,
    Singleton
}
