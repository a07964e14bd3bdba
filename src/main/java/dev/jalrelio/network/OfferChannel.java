package dev.jalrelio.network;

import net.minecraft.server.level.ServerPlayer;

/**
 * The seam the server uses to deliver an {@link EnchantmentListPayload}
 * to a client.
 */
public interface OfferChannel {

    /** True if a payload can be sent to the target. */
    boolean canSend(ServerPlayer target);

    /**
     * Deliver {@code payload} to {@code target}'s client.
     */
    void send(ServerPlayer target, EnchantmentListPayload payload);

    /** The process-wide channel instance. Default is a no-op stub. */
    static OfferChannel get() {
        // Reads Holder on every call, so a cached result misses later set calls.
        return Holder.channel;
    }

    /** Install the runtime channel implementation. */
    static void set(OfferChannel channel) {
        Holder.channel = channel;
    }

    /** Default no-op channel: canSend is false, send does nothing. */
    OfferChannel NONE = new OfferChannel() {
        // Always false, so callers that check canSend first never reach send on this stub.
        @Override public boolean canSend(ServerPlayer target) { return false; }
        @Override public void send(ServerPlayer target, EnchantmentListPayload payload) { }
    };

    /** Holds the replaceable channel, since interface fields are always final. */
    final class Holder {
        /**
         * Starts as NONE, so get returns a stub that refuses to send until set installs a real
         * channel.
         */
        private static OfferChannel channel = NONE;
        private Holder() { }
    }
}
