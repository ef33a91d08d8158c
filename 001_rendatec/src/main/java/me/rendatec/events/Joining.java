/*
 * Tells each operator who joins about a newer version when the update check found one.
 */
package me.rendatec.events;

import me.rendatec.MainClass;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class Joining implements Listener {

	private MainClass plugin;
	
	public Joining(MainClass plugin) {
		this.plugin = plugin;
		
	}
	
	@EventHandler
	public void atJoining(PlayerJoinEvent event) {
		
		final Player player = event.getPlayer();
		
			if(player.isOp()) {
				// latestversion is null until checkUpdate read a reply; any reply differing from
				// version triggers the notice, without the length limit checkUpdate applies.
				if(plugin.getLatestVersion() != null && !plugin.getVersion().equals(plugin.getLatestVersion())) {
					player.sendMessage(plugin.minecraftname + ChatColor.translateAlternateColorCodes('&', "There is a new version available: &7" + plugin.getLatestVersion() + ". &6You can download it at: &7https://www.spigotmc.org/resources/59444/"));
				}
			}
		
	}
	
}
