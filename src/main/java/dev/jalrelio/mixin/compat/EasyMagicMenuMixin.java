/*
 * Forwards slotsChanged on Easy Magic's enchantment menu to the shared MenuOffers handler, so that
 * menu sends offers like the vanilla one. As a pseudo mixin, it applies only when that class is
 * present.
 */
package dev.jalrelio.mixin.compat;

import dev.jalrelio.MenuOffers;

import net.minecraft.world.Container;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Pseudo
@Mixin(targets = "fuzs.easymagic.common.world.inventory.ModEnchantmentMenu")
public abstract class EasyMagicMenuMixin {
    /**
     * require = 0 keeps loading from failing when no matching slotsChanged method is found.
     */
    @Inject(method = "slotsChanged", at = @At("TAIL"), require = 0)
    private void jalrelio$sendOffers(Container container, CallbackInfo ci) {
        ((MenuOffers) this).jalrelio$offersChanged(container);
    }
}
