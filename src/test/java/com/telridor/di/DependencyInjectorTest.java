/*
 * Checks DependencyInjector through three JUnit tests, each with a fresh injector. get must return
 * the single matching instance, null when nothing matches, and throw when several match; getAll
 * must create every assignable class; injectFields must fill only null @Inject fields, inherited
 * ones included.
 */
package com.telridor.di;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import java.util.Set;

public class DependencyInjectorTest {

    /** A library caller's classes, handed to injectFields. */
    static class Base {
        /**
         * Declared on the superclass so the test can check that injectFields also reaches fields
         * Caller inherits.
         */
        @Inject
        OakService inherited;
    }

    static class Caller extends Base {
        @Inject
        AlderService alder;
        /**
         * Already set at construction, so injectFields must keep this exact instance.
         */
        @Inject
        BirchService preset = new BirchService();
        CedarService notMarked;
    }

    @Test
    public void getGivesTheOneMatchNullForNoneAndThrowsForSeveral() {
        DependencyInjector injector = new DependencyInjector();
        assertTrue(injector.get(AlderService.class) instanceof AlderService);
        assertNull(injector.get(String.class));
        try {
            injector.get(Object.class);
            fail();
        } catch (RuntimeException e) {
            // Only the message's ending is checked: it must finish with the requested type's fully
            // qualified name.
            assertTrue(e.getMessage().endsWith(Object.class.getName()));
        }
    }

    @Test
    public void getAllCreatesEveryAssignableClass() {
        Set<Object> all = new DependencyInjector().getAll(Object.class);
        // Fixed at 53, so this must change whenever the set of classes getAll finds for Object
        // changes.
        assertEquals(53, all.size());
        assertEquals(1, new DependencyInjector().getAll(SequoiaService.class).size());
    }

    @Test
    public void injectFieldsFillsOnlyNullMarkedFieldsUpTheHierarchy() {
        Caller caller = new Caller();
        BirchService preset = caller.preset;
        new DependencyInjector().injectFields(caller);
        assertNotNull(caller.alder);
        assertNotNull(caller.inherited);
        assertSame(preset, caller.preset);
        assertNull(caller.notMarked);
    }
}
