package dev.jalrelio;

import java.util.List;

import net.minecraft.world.item.enchantment.EnchantmentInstance;

/**
 * What Jalrelio shows for a menu: per offer slot, the chances counted among {@code candidateCount}
 * plausible seeds.
 */
public record Prediction(int candidateCount, List<List<Chance>> chances) {
    /** The prediction for a single known seed: each slot's rolls turned into certain picks. */
    public static Prediction exact(List<List<EnchantmentInstance>> slots) {
        // A single seed is the whole candidate set, so every roll counts 1 of 1 and reads as
        // certain.
        return new Prediction(1, slots.stream()
                .map(slot -> slot.stream().map(instance -> new Chance(instance, 1)).toList())
                .toList());
    }
}
