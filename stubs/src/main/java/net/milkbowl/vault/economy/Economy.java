// Stand-in for Vault's API: the economy service, with the members the plug-in calls.
package net.milkbowl.vault.economy;

import org.bukkit.entity.Player;

public interface Economy {

	double getBalance(Player player);

	/**
	 * Returns nothing here; Vault's gives an EconomyResponse.
	 */
	void withdrawPlayer(Player player, double amount);

}
