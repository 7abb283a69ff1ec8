// Stand-in for Architectury's RegistrySupplier: the registered value, once its register has run.
package dev.architectury.registry.registries;

import java.util.function.*;

public interface RegistrySupplier<T> extends Supplier<T> {
}
