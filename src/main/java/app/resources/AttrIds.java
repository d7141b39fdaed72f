/*
 * Holds a fixed, ascending array of twelve attribute resource ids. The array is static and not
 * final in content, so callers must not write to it.
 */
package app.resources;

public abstract class AttrIds {

    public static final int attrIds[] = {
            16842948,
            16842987,
            16842993,
            2130968937,
            2130968938,
            2130968939,
            2130968940,
            2130968941,
            2130969064,
            2130969320,
            2130969386,
            2130969392
    };
}
