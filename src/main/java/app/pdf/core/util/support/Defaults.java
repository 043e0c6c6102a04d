/*
 * Only provides one shared, eagerly created instance, which holds no settings of its own.
 */
package app.pdf.core.util.support;

/**
 * The shared default settings; FlateDecoder needs it present.
 */
public final class Defaults {
    public static final Defaults instance = new Defaults();
}
