// Stand-in for Minecraft's RegistryFriendlyByteBuf: packet bytes, written or read, with the registries to map ids.
package net.minecraft.network;

import java.io.ByteArrayOutputStream;

import net.minecraft.core.RegistryAccess;

public class RegistryFriendlyByteBuf {
    private final ByteArrayOutputStream written = new ByteArrayOutputStream();
    /**
     * Reads come only from this array and never from bytes written, unlike the game's buffer,
     * which reads back what was written.
     */
    private final byte[] read;
    private final RegistryAccess registries;
    private int position;

    public RegistryFriendlyByteBuf(RegistryAccess registries) { this(new byte[0], registries); }

    public RegistryFriendlyByteBuf(byte[] read, RegistryAccess registries) {
        this.read = read;
        this.registries = registries;
    }

    public RegistryAccess registryAccess() { return registries; }

    public byte[] toByteArray() { return written.toByteArray(); }

    public void writeByte(int value) { written.write(value); }

    public byte readByte() {
        if (position >= read.length) throw new IndexOutOfBoundsException("Read past the end of the packet");
        return read[position++];
    }

    /** Seven bits a byte, low first; the top bit says another byte follows. */
    public void writeVarInt(int value) {
        for (; (value & ~0x7F) != 0; value >>>= 7) writeByte(value & 0x7F | 0x80);
        writeByte(value);
    }

    public int readVarInt() {
        int value = 0;
        byte next;
        int shift = 0;
        // No length limit here, where the game stops a VarInt that runs past five bytes.
        do {
            next = readByte();
            value |= (next & 0x7F) << shift;
            shift += 7;
        } while (next < 0);
        return value;
    }

    public void writeInt(int value) { for (int shift = 24; shift >= 0; shift -= 8) writeByte(value >>> shift); }

    public int readInt() {
        int value = 0;
        for (int i = 0; i < 4; i++) value = value << 8 | readByte() & 0xFF;
        return value;
    }

    public void writeBoolean(boolean value) { writeByte(value ? 1 : 0); }

    public boolean readBoolean() { return readByte() != 0; }
}
