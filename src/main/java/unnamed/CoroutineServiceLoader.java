/*
 * Returns, for each of two coroutine service types, an iterator over a one-element list holding an
 * Android implementation built directly, giving callers the result shape of a ServiceLoader
 * lookup. Any failure during construction is rethrown as ServiceConfigurationError with the
 * original cause kept.
 */
package unnamed;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

import kotlinx.coroutines.android.AndroidDispatcherFactory;
import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.android.AndroidExceptionPreHandler;
import kotlinx.coroutines.internal.MainDispatcherFactory;

/**
 * Supplies fixed service lists in place of a ServiceLoader lookup.
 */
public final class CoroutineServiceLoader {
    public static Iterator loadCoroutineExceptionHandlers() {
        try {
            CoroutineExceptionHandler[] coroutineExceptionHandlerArray = new CoroutineExceptionHandler[]{new AndroidExceptionPreHandler()};
            // Arrays.asList gives a fixed-size list backed by the array, so the iterator yields
            // exactly one handler and its remove throws.
            return Arrays.asList(coroutineExceptionHandlerArray).iterator();
        } catch (Throwable e) {
            throw new ServiceConfigurationError(e.getMessage(), e);
        }
    }

    public static Iterator loadMainDispatcherFactories() {
        try {
            MainDispatcherFactory[] mainDispatcherFactoryArray = new MainDispatcherFactory[]{new AndroidDispatcherFactory()};
            return Arrays.asList(mainDispatcherFactoryArray).iterator();
        } catch (Throwable e) {
            // Catching Throwable also wraps Errors raised while constructing the factory; a null
            // message is passed on unchanged.
            throw new ServiceConfigurationError(e.getMessage(), e);
        }
    }
}
