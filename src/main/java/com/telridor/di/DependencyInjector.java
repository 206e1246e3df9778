/*
 * Builds objects by reflection from a fixed list of registered classes. get and getAll scan that
 * list for classes assignable to the requested type and build each match through createInstance.
 * createInstance applies the class's Component scope, then fills its null @Inject fields, each
 * resolved again through get, so dependencies are built recursively. Singleton-scoped objects are
 * cached per injector; all others are created anew on every lookup. Log and error texts are
 * assembled at run time by decodeString.
 */
package com.telridor.di;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DependencyInjector {

    private List<Class<?>> registeredClasses;
    private InjectorDelegate delegate;
    /**
     * Keyed by class name and held per injector, so two injectors keep separate singletons.
     */
    private Map<String, Object> singletons = new HashMap<String, Object>();

    /**
     * decodeString reads consecutive entries starting at offset + 4, so each caller's offset
     * selects a window of this array and must keep reads within its 39 entries.
     */
    private static final short[] encodedData = {101, 26, 109, -79, 1860, -1823, 16793, -2452, 29665, -73, -105, -111,
            -86, -115, -98, -164, -87, -107, -106, -121, -93, -118, -100, -93, -4280, 1664, -2906, 3338, 6056, -29664,
            -84, -101, -113, -101, -113, -91, -111, -107, -158};

    private static int seed = 0x84;

    public DependencyInjector() {
        registerClasses();
    }

    private void registerClasses() {
        registeredClasses = new ArrayList<Class<?>>();
        registeredClasses.add(AlderService.class);
        registeredClasses.add(BirchService.class);
        registeredClasses.add(CedarService.class);
        registeredClasses.add(CypressService.class);
        registeredClasses.add(ElmService.class);
        registeredClasses.add(FirService.class);
        registeredClasses.add(HazelService.class);
        registeredClasses.add(HemlockService.class);
        registeredClasses.add(JuniperService.class);
        registeredClasses.add(LarchService.class);
        registeredClasses.add(LindenService.class);
        registeredClasses.add(MapleService.class);
        registeredClasses.add(OakService.class);
        registeredClasses.add(OliveService.class);
        registeredClasses.add(PalmService.class);
        registeredClasses.add(PineService.class);
        registeredClasses.add(PoplarService.class);
        registeredClasses.add(RedwoodService.class);
        registeredClasses.add(RowanService.class);
        registeredClasses.add(SpruceService.class);
        registeredClasses.add(SycamoreService.class);
        registeredClasses.add(WillowService.class);
        registeredClasses.add(YewService.class);
        registeredClasses.add(AcaciaService.class);
        registeredClasses.add(AshService.class);
        registeredClasses.add(AspenService.class);
        registeredClasses.add(BalsaService.class);
        registeredClasses.add(BeechService.class);
        registeredClasses.add(ChestnutService.class);
        registeredClasses.add(EbonyService.class);
        registeredClasses.add(HawthornService.class);
        registeredClasses.add(HollyService.class);
        registeredClasses.add(LaurelService.class);
        registeredClasses.add(MagnoliaService.class);
        registeredClasses.add(MahoganyService.class);
        registeredClasses.add(MyrtleService.class);
        registeredClasses.add(TeakService.class);
        registeredClasses.add(WalnutService.class);
        registeredClasses.add(BanyanService.class);
        registeredClasses.add(BaobabService.class);
        registeredClasses.add(CherryService.class);
        registeredClasses.add(DogwoodService.class);
        registeredClasses.add(EucalyptusService.class);
        registeredClasses.add(GinkgoService.class);
        registeredClasses.add(HickoryService.class);
        registeredClasses.add(IronwoodService.class);
        registeredClasses.add(JacarandaService.class);
        registeredClasses.add(KapokService.class);
        registeredClasses.add(LocustService.class);
        registeredClasses.add(MulberryService.class);
        registeredClasses.add(PecanService.class);
        registeredClasses.add(SequoiaService.class);
        registeredClasses.add(TamarindService.class);
    }

    /**
     * Retrieves an instance of a type
     *
     * @param clazz The class to obtain an instance of
     */
    public <T> T get(Class<T> clazz) {
        Set<T> instances = getAll(clazz);

        // A type with two registered matches makes get throw; getAll serves such types.
        if (instances.size() > 1) {
            throw new RuntimeException(decodeString(20, 0, 3) + clazz.getName());
        }

        return instances.size() == 0 ? null : instances.iterator().next();
    }

    /**
     * Retrieves all instances of a type
     *
     * @param clazz The class to obtain instances of
     */
    public <T> Set<T> getAll(Class<T> clazz) {
        // A HashSet, so order is unspecified and equal instances collapse.
        Set<T> instances = new HashSet<T>();

        for (Class<?> c : registeredClasses) {
            // isAssignableFrom matches the class itself, its subclasses and its implementations,
            // so asking for Object returns an instance of every registered class.
            if (clazz.isAssignableFrom(c)) {
                instances.add((T) createInstance(c));
            }
        }

        return instances;
    }

    /**
     * Check for any fields that have the @Inject annotation, and fill those
     * that are null with an instance of the field type.
     */
    public void injectFields(Object target) {
        for (Field field : collectFields(target.getClass())) {
            try {
                if (field.isAnnotationPresent(Inject.class)) {
                    field.setAccessible(true);
                    // Non-null fields are left alone, so values set in a constructor win; a field
                    // whose type has no registered match is set to null.
                    if (field.get(target) == null) {
                        // Resolution goes back through get, so a field type with several matches
                        // throws, and the catch rethrows that wrapped.
                        Object o = this.get(field.getType());
                        field.set(target, o);
                        field.setAccessible(false);
                    }
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    private Object createInstance(Class<?> clazz) {
        Object ret = null;

        try {
            Component meta = clazz.getAnnotation(Component.class);

            // With no annotation or Default scope, a new instance is made each time; Singleton
            // reuses the cached one; any other scope leaves ret null, so nothing is built or
            // injected.
            if (meta != null && meta.scope() != Scope.Default) {
                if (meta.scope() == Scope.Singleton) {
                    ret = singletons.get(clazz.getName());
                    if (ret == null) {
                        Logger.info(decodeString(12, 25116, 1), decodeString(encodedData[1], 25131, 0)
                                + clazz.getName());
                        ret = clazz.newInstance();
                        // The singleton is cached before its fields are injected, so an injection
                        // cycle leading back to it receives this same instance. Cycles among
                        // non-singleton classes have no such stop, so their dependencies must not
                        // loop.
                        singletons.put(clazz.getName(), ret);
                    }
                }
            } else {
                ret = clazz.newInstance();
                Logger.info(decodeString(12, 25116, 1), decodeString(5, 25146, 2)
                        + clazz.getName());
            }


            if (ret != null) {
                injectFields(ret);
            }
        } catch (Exception e) {
            // Failures are logged rather than thrown. The caller gets null if construction failed,
            // or the object, possibly only partly injected, if injection failed.
            Logger.error(decodeString(12, 25116, 1),
                    decodeString(0, 4193, seed & 0x1f)
                            + clazz.getName()
                            + decodeString(20, 25182, 9)
                            + e.getMessage());
        }

        return ret;
    }

    private Set<Field> collectFields(Class<?> clazz) {
        Set<Field> ret = new HashSet<Field>();

        Field[] fields = clazz.getDeclaredFields();

        for (Field field : fields) {
            ret.add(field);
        }

        // Recursion stops at the first class whose superclass is Object.
        if (clazz.getSuperclass() != Object.class) {
            ret.addAll(collectFields(clazz.getSuperclass()));
        }

        return ret;
    }

    // Rebuilds an obfuscated string from the running deltas in encodedData.
    private static String decodeString(int offset, int base, int trim) {
        int count = 0;
        int start = offset + 4;
        // The first character is 25214 - base. Each later one adds the next delta plus 106 to the
        // previous value, and the cast to char keeps only the low 16 bits.
        int value = 25214 - base;
        // A call yields 10 - trim characters from 9 - trim deltas; offset 20 with trim 3 yields 7
        // characters using entries 24 through 29.
        int size = 10 - trim;
        short[] data = encodedData;
        char[] ch = new char[size];
        int pos;
        if (data == null) {
            pos = start;
            pos++;
            value = value + start + 106;
        } else {
            pos = start;
        }
        while (true) {
            ch[count] = (char) value;
            if (++count == size) {
                // Interning makes repeated calls with equal arguments return one shared String
                // instance.
                return new String(ch).intern();
            }
            short delta = data[pos];
            pos++;
            value = delta + value + 106;
        }
    }
}
