/*
 * Wraps an open enchantment menu with the client level and, when the crosshair rests on an
 * enchanting table block, that block's position. Exact offers come from the server payload in
 * ExactOffers when its costs match the menu's. Otherwise SeedRecovery predicts them from the menu
 * and the bookshelf count. Power prefers a value inferred from the payload seed, remembered per
 * instance, over the counted bookshelves.
 */
package dev.jalrelio.client;

import dev.jalrelio.OfferForecast;
import dev.jalrelio.Prediction;
import dev.jalrelio.SeedRecovery;
import dev.jalrelio.VanillaRolls;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.inventory.EnchantmentMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.EnchantingTableBlock;
import net.minecraft.world.phys.BlockHitResult;

public final class EnchantingTable {

	/**
	 * Shared marker: bookshelves() returns it when no table position is known, and inferredPower
	 * holds it until an inference succeeds.
	 */
	private static final int UNKNOWN = -1;

	private final EnchantmentMenu menu;
	private final ClientLevel level;
	private final BlockPos pos;

	/**
	 * Keeps the last successful inference so a later failed one still returns it instead of the
	 * bookshelf count.
	 */
	private int inferredPower = UNKNOWN;

	private EnchantingTable(EnchantmentMenu menu, ClientLevel level, BlockPos pos) {
		this.menu = menu;
		this.level = level;
		this.pos = pos;
	}

	public static EnchantingTable lookedAt(Minecraft client, EnchantmentMenu menu) {
		if (client.hitResult instanceof BlockHitResult hit
				&& client.level.getBlockState(hit.getBlockPos()).getBlock() instanceof EnchantingTableBlock) {
			return new EnchantingTable(menu, client.level, hit.getBlockPos());
		}
		// A null position makes bookshelves() report UNKNOWN.
		return new EnchantingTable(menu, client.level, null);
	}

	public EnchantmentMenu menu() {
		return menu;
	}

	public ItemStack item() {
		return menu.getSlot(0).getItem();
	}

	public RegistryAccess registries() {
		return level.registryAccess();
	}

	public boolean isReadable() {
		return rollsLikeVanilla() || ExactOffers.isFor(menu);
	}

	public boolean canForecast() {
		return rollsLikeVanilla() && !ExactOffers.isDisabled(menu);
	}

	public Prediction predict() {
		// Null means the server disabled offers for this menu, so callers must check for it.
		if (ExactOffers.isDisabled(menu)) {
			return null;
		}
		return ExactOffers.get(menu)
				.map(Prediction::exact)
				.orElseGet(() -> SeedRecovery.predict(menu, registries(), bookshelves()));
	}

	public int[] seeds() {
		if (ExactOffers.isFor(menu)) {
			return ExactOffers.seeds(menu);
		}
		return SeedRecovery.knownSeeds(menu);
	}

	public int bookshelves() {
		if (pos == null) {
			return UNKNOWN;
		}
		return OfferForecast.countBookshelves(level, pos);
	}

	public int power() {
		// Math.min leaves UNKNOWN (-1) as is, so a missing table still reads as negative unless a
		// power is inferred.
		int counted = Math.min(bookshelves(), VanillaRolls.MAX_POWER);
		int[] seeds = ExactOffers.seeds(menu);
		if (seeds.length == 0) {
			return counted;
		}

		int inferred = OfferForecast.inferPower(item(), seeds[0], menu.costs, counted);
		if (inferred != UNKNOWN) {
			inferredPower = inferred;
		}
		return inferredPower == UNKNOWN ? counted : inferredPower;
	}

	/** {@code false} when the menu is a subclass, whose offers may not be rolled the vanilla way. */
	private boolean rollsLikeVanilla() {
		return menu.getClass() == EnchantmentMenu.class;
	}
}
