// Stand-in for the Paper API (no registry serves it): the types a persistent data container keeps.
package org.bukkit.persistence;

public final class PersistentDataType<P, C> {
    public static final PersistentDataType<String, String> STRING = new PersistentDataType<>(String.class);
    public static final PersistentDataType<Long, Long> LONG = new PersistentDataType<>(Long.class);

    final Class<C> complexType;

    private PersistentDataType(Class<C> complexType) { this.complexType = complexType; }
}
