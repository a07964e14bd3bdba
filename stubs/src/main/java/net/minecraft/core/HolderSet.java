// Stand-in for Minecraft's HolderSet: a set of registered values, such as a tag's members.
package net.minecraft.core;

import java.util.List;
import java.util.stream.Stream;

import net.minecraft.tags.TagKey;

public interface HolderSet<T> {
    Stream<Holder<T>> stream();

    static <T> HolderSet<T> empty() { return Stream::empty; }

    record Named<T>(TagKey<T> key, List<Holder<T>> contents) implements HolderSet<T> {
        @Override
        public Stream<Holder<T>> stream() { return contents.stream(); }
    }
}
