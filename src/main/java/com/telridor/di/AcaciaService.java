/*
 * Public class with no members, leaving only Java's implicit no-argument constructor.
 */
package com.telridor.di;

public class AcaciaService {
}
