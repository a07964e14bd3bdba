// Stand-in for Minecraft's Registry: values in registration order (their ids) and named tags of them.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;

public final class Registry<T> {
    private final List<Holder<T>> holders = new ArrayList<>();
    private final Map<TagKey<T>, HolderSet.Named<T>> tags = new HashMap<>();

    public Holder<T> register(Identifier id, T value) {
        Holder<T> holder = new Holder<>(id, value);
        holders.add(holder);
        return holder;
    }

    @SafeVarargs
    public final void tag(TagKey<T> key, Holder<T>... members) { tags.put(key, new HolderSet.Named<>(key, List.of(members))); }

    public Optional<HolderSet.Named<T>> get(TagKey<T> key) { return Optional.ofNullable(tags.get(key)); }

    public IdMap<Holder<T>> asHolderIdMap() {
        return new IdMap<>() {
            @Override public int getId(Holder<T> value) { return holders.indexOf(value); }
            // An id outside the registry throws here, where the game's map gives null.
            @Override public Holder<T> byId(int id) { return holders.get(id); }
        };
    }
}
