package dev.jalrelio.client;

import dev.jalrelio.network.EnchantmentListPayload;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.inventory.EnchantmentMenu;
import net.minecraft.world.item.enchantment.EnchantmentInstance;

/**
 * The most recent {@link EnchantmentListPayload} received from the server.
 * <p>
 * Offers are tagged with the container they were generated for, so a payload only applies to the
 * menu with the same container id in the level it arrived in; another connection counts ids afresh.
 */
public final class ExactOffers {

	/**
	 * Only one payload is held; a newer one replaces it whatever container it was for.
	 */
	private static EnchantmentListPayload latest;

	private static ClientLevel latestLevel;

	private ExactOffers() {
	}

	public static void receive(EnchantmentListPayload payload) {
		latest = payload;
		latestLevel = Minecraft.getInstance().level;
	}

	public static Optional<List<List<EnchantmentInstance>>> get(EnchantmentMenu menu) {
		return allowed(menu)
				.filter(payload -> Arrays.equals(payload.costs(), menu.costs))
				.map(EnchantmentListPayload::slots);
	}

	/** The seed for {@code menu}, or an empty array when unknown. */
	public static int[] seeds(EnchantmentMenu menu) {
		return allowed(menu)
				.map(payload -> new int[] {payload.seed()})
				.orElse(new int[0]);
	}

	public static boolean isDisabled(EnchantmentMenu menu) {
		// True only when a payload exists for this container and is not allowed; no payload means
		// not disabled.
		return payloadFor(menu).filter(payload -> !payload.allowed()).isPresent();
	}

	public static boolean isFor(EnchantmentMenu menu) {
		return payloadFor(menu).isPresent();
	}

	private static Optional<EnchantmentListPayload> payloadFor(EnchantmentMenu menu) {
		return Optional.ofNullable(latest)
				.filter(payload -> payload.containerId() == menu.containerId && latestLevel == Minecraft.getInstance().level);
	}

	/** The payload for {@code menu}, unless the server marked it as not allowed. */
	private static Optional<EnchantmentListPayload> allowed(EnchantmentMenu menu) {
		return payloadFor(menu).filter(EnchantmentListPayload::allowed);
	}
}
