package dev.jalrelio.client;

import dev.jalrelio.Chance;
import dev.jalrelio.Prediction;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.inventory.EnchantmentMenu;
import net.minecraft.world.item.enchantment.Enchantment;

/**
 * The enchantment slot's tooltip block.
 * <p>
 * Shows what an offer is certain to grant, then what it might, with a chance beside each name,
 * followed by the lapis and level costs as vanilla's own tooltip shows them.
 */
public final class OfferTooltip {

	private OfferTooltip() {
	}

	/** The lines to hang off the slot, or none when the slot has no chances. */
	public static List<Component> lines(Prediction prediction, int slot, EnchantmentMenu menu,
			LocalPlayer player) {
		// Chances are indexed by slot, zero-based.
		List<Chance> chances = prediction.chances().get(slot);
		if (chances.isEmpty()) {
			return List.of();
		}

		int candidates = prediction.candidateCount();

		// The enchantments this offer is certain to grant, then the ones it might.
		List<Component> sure = chances.stream()
				.filter(chance -> chance.isCertain(candidates))
				.map(OfferTooltip::name)
				.toList();
		List<Component> maybe = chances.stream()
				.filter(chance -> !chance.isCertain(candidates))
				.map(chance -> withChance(chance, candidates))
				.toList();

		List<Component> lines = new ArrayList<>();
		addSection(lines, "tooltip.jalrelio.header", sure);
		addSection(lines, "tooltip.jalrelio.maybe", maybe);

		// Unlike the inventory preview, the hint appears only when at least one enchantment is
		// uncertain.
		addUnsureHint(lines, !maybe.isEmpty());

		lines.addAll(costLines(slot, menu, player));

		return lines;
	}

	static Component name(Chance chance) {
		return Enchantment.getFullname(chance.enchantment().enchantment(), chance.enchantment().level());
	}

	/** A candidate's name with its chance in percent, greyed. */
	static Component withChance(Chance chance, int candidates) {
		return Component.translatable("tooltip.jalrelio.chance", name(chance), chance.percent(candidates))
				.withStyle(ChatFormatting.GRAY);
	}

	/** Adds the hint that the preview is not certain, when {@code uncertain}. */
	static void addUnsureHint(List<Component> lines, boolean uncertain) {
		if (uncertain) {
			lines.add(Component.translatable("tooltip.jalrelio.unsure").withStyle(ChatFormatting.DARK_GRAY));
		}
	}

	private static void addSection(List<Component> lines, String header, List<Component> section) {
		if (section.isEmpty()) {
			return;
		}
		lines.add(Component.translatable(header).withStyle(ChatFormatting.WHITE));
		lines.addAll(section);
	}

	/**
	 * The lapis and level rows vanilla's own tooltip ends with.
	 * <p>
	 * Players with infinite materials see no rows at all. Going short of levels gets one red line
	 * standing alone, and going short of lapis turns the lapis row red.
	 */
	private static List<Component> costLines(int slot, EnchantmentMenu menu, LocalPlayer player) {
		// Matches vanilla: players with infinite materials get no cost rows.
		if (player.hasInfiniteMaterials()) {
			return List.of();
		}

		int minLevel = menu.costs[slot];
		// Short of levels, only the requirement is shown; the lapis and level rows are left out.
		if (player.experienceLevel < minLevel) {
			return List.of(
					CommonComponents.EMPTY,
					Component.translatable("container.enchant.level.requirement", minLevel).withStyle(ChatFormatting.RED)
			);
		}

		// Slot 0, 1, 2 costs 1, 2, 3 lapis and the same number of levels, e.g. slot 2 costs 3 of
		// each.
		int cost = slot + 1;
		// Only lapis turns red here; the level row stays grey because the check above already
		// passed.
		ChatFormatting lapisColor = menu.getGoldCount() >= cost
				? ChatFormatting.GRAY
				: ChatFormatting.RED;

		return List.of(
				CommonComponents.EMPTY,
				requirement("container.enchant.lapis", cost).withStyle(lapisColor),
				requirement("container.enchant.level", cost).withStyle(ChatFormatting.GRAY)
		);
	}

	private static MutableComponent requirement(String key, int cost) {
		// A cost of 1 uses the ".one" key, anything else the ".many" key with the number.
		if (cost == 1) {
			return Component.translatable(key + ".one");
		}
		return Component.translatable(key + ".many", cost);
	}
}
