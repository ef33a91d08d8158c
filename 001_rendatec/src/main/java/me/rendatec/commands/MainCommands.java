/*
 * Handles /ctools for players only: the first argument picks version, broadcast, help or reload,
 * and anything else or no argument points to help. Broadcast charges 1000 through the plugin's
 * Vault economy and sends the remaining words to every player with & colour codes turned into
 * colours.
 */
package me.rendatec.commands;

import me.rendatec.MainClass;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class MainCommands implements CommandExecutor {

	
	private MainClass plugin;
	
	public MainCommands(MainClass plugin) {
		this.plugin = plugin;
		
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		
		
		// Console senders get a console message and false, which makes Bukkit also print the
		// command's usage text.
		if(!(sender instanceof Player)) {
			Bukkit.getConsoleSender().sendMessage(plugin.minecraftname + "You can't execute commands from the console.");
			return false;
		}
		
		final Player player = (Player) sender;
		
		if(args.length > 0) {
			if(args[0].equalsIgnoreCase("version")) {
				player.sendMessage(plugin.minecraftname + "The plugin version is " + plugin.version);
				return true;
			} else 
			
			if(args[0].equalsIgnoreCase("broadcast")) {
				// args[0] is "broadcast", so any length other than one means at least one word of
				// text follows.
				if(args.length != 1) {
					Economy econ = plugin.getEconomy();
					// Without an economy the player has no money to pay with.
					double money = econ != null ? econ.getBalance(player) : 0;
					// A null economy gives a balance of 0, so the withdrawal below is only reached
					// with a provider present.
					if(money >= 1000) {
						econ.withdrawPlayer(player, 1000);
						
							String message = "";
						    
							int b;
							// Joins args[1] onward with a space after each, e.g. /ctools broadcast
							// hi all gives "hi all ".
							for (b = 1; b <= args.length-1; b++) {
								message += args[b] + " ";
							}
							
							
							player.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.minecraftname + "You paid $1000 to broadcast the following message:"));
							// The player's own text is colour-translated too, so & codes typed in
							// the message take effect.
							plugin.getServer().broadcastMessage(ChatColor.translateAlternateColorCodes('&', "&4&l[&c&lBROADCAST OF: " + player.getName() +"&4&l] &7" + message));
							return true;
						
					} else {
						player.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.minecraftname + "You must have &7$1000 &6to execute that command."));
						return true;
					}
					
				} else {
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.minecraftname + "Use &7/ctools broadcast <text> &eto execute the command."));
				}
				
			
				
			} else
				
				if(args[0].equalsIgnoreCase("help")) {
					player.sendMessage(plugin.minecraftname + "Available commands:");
					player.sendMessage(ChatColor.GOLD + "/ctools broadcast");
					player.sendMessage(ChatColor.GOLD + "/ctools reload");
					player.sendMessage(ChatColor.GOLD + "/ctools version");
					return true;
				} else
					if(args[0].equalsIgnoreCase("reload")) {
						if(player.hasPermission("chattools.reload")) {
							
							// Re-reads config.yml from disk; the chat listener calls getConfig on
							// every message, so new values apply at once.
							plugin.reloadConfig();
							player.sendMessage(plugin.minecraftname + "The plugin has been reloaded successfully.");
							return true;
									
						} else {
							
							player.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.minecraftname + "&c&lYou don't have permission."));
						}
						
					} else {
						player.sendMessage(plugin.minecraftname + "If you need help write /ctools help");
					}
			
		} else {
				player.sendMessage(plugin.minecraftname + "If you need help write /ctools help");
			}
		// Branches that fall through here return true, so Bukkit adds no usage text to the
		// plugin's own reply.
		return true;
	}

}
