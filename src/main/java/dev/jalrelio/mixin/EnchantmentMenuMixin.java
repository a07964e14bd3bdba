/*
 * Makes the server-side enchantment menu push its offer lists to the client. The constructor hook
 * keeps the player only when the offer channel can reach them, and sends an empty payload at once.
 * After that, each slotsChanged on the item container rebuilds the offers through the menu's own
 * enchantment list method and sends them with the current costs and seed. When the server settings
 * forbid previews, the payload carries seed 0, no offers and a false flag. The menu implements
 * MenuOffers so that other menus can trigger the same send.
 */
package dev.jalrelio.mixin;

import dev.jalrelio.MenuOffers;
import dev.jalrelio.ServerSettings;
import dev.jalrelio.VanillaRolls;
import dev.jalrelio.network.EnchantmentListPayload;
import dev.jalrelio.network.OfferChannel;

import java.util.List;
import java.util.stream.IntStream;

import net.minecraft.core.RegistryAccess;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.EnchantmentMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentInstance;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(EnchantmentMenu.class)
public abstract class EnchantmentMenuMixin implements MenuOffers {
    /**
     * One empty list per offer slot, sent whenever there is nothing to reveal.
     */
    @Unique
    private static final List<List<EnchantmentInstance>> JALRELIO$NO_OFFERS = List.of(List.of(), List.of(), List.of());

    @Shadow
    @Final
    public int[] costs;

    @Shadow
    @Final
    private Container enchantSlots;

    @Shadow
    @Final
    private ContainerLevelAccess access;

    /**
     * Stays null for client-side menus and for players without the channel, which stops every
     * later send.
     */
    @Unique
    private ServerPlayer jalrelio$player;

    @Shadow
    private List<EnchantmentInstance> getEnchantmentList(RegistryAccess registries, ItemStack itemStack, int slot, int enchantmentCost) {
        throw new AssertionError();
    }

    @Inject(method = "<init>(ILnet/minecraft/world/entity/player/Inventory;Lnet/minecraft/world/inventory/ContainerLevelAccess;)V", at = @At("TAIL"))
    private void jalrelio$capturePlayer(int containerId, Inventory inventory, ContainerLevelAccess access, CallbackInfo ci) {
        if (inventory.player instanceof ServerPlayer player && OfferChannel.get().canSend(player)) {
            this.jalrelio$player = player;
            OfferChannel.get().send(player, jalrelio$payload(containerId, JALRELIO$NO_OFFERS));
        }
    }

    @Inject(method = "slotsChanged", at = @At("TAIL"))
    private void jalrelio$sendOffers(Container container, CallbackInfo ci) {
        jalrelio$offersChanged(container);
    }

    @Override
    public void jalrelio$offersChanged(Container container) {
        // Changes to any other container are ignored.
        if (container != this.enchantSlots || this.jalrelio$player == null) {
            return;
        }

        int containerId = ((AbstractContainerMenu) (Object) this).containerId;
        // The setting is read on each change, so a new value applies from the next slot change.
        if (!ServerSettings.previewsAllowed()) {
            OfferChannel.get().send(this.jalrelio$player, jalrelio$payload(containerId, JALRELIO$NO_OFFERS));
            return;
        }

        // If the access holds no level, evaluate gives an empty Optional and no payload is sent.
        this.access.evaluate((level, pos) -> jalrelio$offers(level.registryAccess()))
                .ifPresent(slots -> OfferChannel.get().send(this.jalrelio$player, jalrelio$payload(containerId, slots)));
    }

    @Unique
    private EnchantmentListPayload jalrelio$payload(int containerId, List<List<EnchantmentInstance>> slots) {
        // Checked here as well because the constructor calls this method directly.
        if (!ServerSettings.previewsAllowed()) {
            return new EnchantmentListPayload(containerId, 0, this.costs.clone(), JALRELIO$NO_OFFERS, false);
        }

        // The costs array is cloned, so the payload keeps a snapshot that later changes to the
        // menu's costs don't alter.
        return new EnchantmentListPayload(
                containerId,
                ((EnchantmentMenu) (Object) this).getEnchantmentSeed(),
                this.costs.clone(),
                slots,
                true
        );
    }

    @Unique
    private List<List<EnchantmentInstance>> jalrelio$offers(RegistryAccess registries) {
        ItemStack stack = this.enchantSlots.getItem(0);
        return IntStream.range(0, VanillaRolls.OFFERS)
                .mapToObj(slot -> jalrelio$offer(registries, stack, slot))
                .toList();
    }

    @Unique
    private List<EnchantmentInstance> jalrelio$offer(RegistryAccess registries, ItemStack stack, int slot) {
        int cost = this.costs[slot];
        // A slot with no cost or an empty item gives an empty list without calling the menu's
        // roll.
        if (cost <= 0 || stack.isEmpty()) {
            return List.of();
        }

        // The shadowed private method does the roll, and copyOf turns its result into an
        // unmodifiable list.
        return List.copyOf(getEnchantmentList(registries, stack, slot, cost));
    }
}
