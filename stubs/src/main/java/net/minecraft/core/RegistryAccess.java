// Stand-in for Minecraft's RegistryAccess: the registries a level knows, here the built-in enchantments.
package net.minecraft.core;

import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.enchantment.Enchantments;

public final class RegistryAccess {
    /**
     * Holds only enchantments, so any other key throws; Minecraft's registry access holds every
     * registry.
     */
    public static final RegistryAccess BUILTIN = new RegistryAccess(Map.of(Registries.ENCHANTMENT, Enchantments.REGISTRY));

    private final Map<ResourceKey<?>, Registry<?>> registries;

    private RegistryAccess(Map<ResourceKey<?>, Registry<?>> registries) { this.registries = registries; }

    @SuppressWarnings("unchecked")
    public <E> Registry<E> lookupOrThrow(ResourceKey<? extends Registry<? extends E>> key) {
        Registry<?> registry = registries.get(key);
        if (registry == null) throw new IllegalStateException("Missing registry: " + key.location());
        return (Registry<E>) registry;
    }
}
