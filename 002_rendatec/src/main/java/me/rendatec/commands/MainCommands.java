/*
 * Handles /ctools for players, choosing a reply by the first argument, case-insensitively: version
 * prints the version, help lists the subcommands, reload rereads the config given
 * chattools.reload, and anything else or no argument prints a hint.
 */
package me.rendatec.commands;

import me.rendatec.MainClass;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class MainCommands implements CommandExecutor{

	/******
	 * Transmitir el contexto principal
	 * ***/
	private MainClass plugin;
	public MainCommands(MainClass plugin) {
		this.plugin = plugin;
	}

	//commands
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args){
		
		if (!(sender instanceof Player)) {
	        Bukkit.getConsoleSender().sendMessage(plugin.name + "You can't execute commands from the console.");
	        // Non-player senders get false, which makes Bukkit show the command usage; every
	        // player path ends with true.
	        return false;
	    }
		
		Player player = (Player)sender;
		
		if (args.length > 0) {
			
			// version
			if (args[0].equalsIgnoreCase("version")) {
				
				player.sendMessage(plugin.minecraftname + "The plugin version is " + this.plugin.version);
				return true;
				
			}else if (args[0].equalsIgnoreCase("help")) {
				
				player.sendMessage(plugin.minecraftname + "Available commands:");
				player.sendMessage(ChatColor.GOLD + "/ctools reload" );
				player.sendMessage(ChatColor.GOLD + "/ctools version");
				
				return true;
			}else if (args[0].equalsIgnoreCase("reload")) {
				
				if (player.hasPermission("chattools.reload")) {
					// Chat calls getConfig on each message, so reloaded swearwords and format
					// apply from the next message.
					this.plugin.reloadConfig();
					player.sendMessage(this.plugin.minecraftname + "The plugin has been reloaded successfully.");
					return true;
				}else {
					// &c&l turns the warning red and bold; the player then falls through to the
					// final return true.
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.minecraftname + "&c&lYou don't have permission."));
				}
				
				
			}else {// default
				player.sendMessage(plugin.minecraftname + "If you need help write /ctools help");
			}
			
		}else {// default
			player.sendMessage(plugin.minecraftname + "If you need help write /ctools help");
		}
		
		return true;
		
	}

}
