// Stand-in for Minecraft's IdMap: values by their numeric network id.
package net.minecraft.core;

public interface IdMap<T> {
    int getId(T value);

    T byId(int id);
}
