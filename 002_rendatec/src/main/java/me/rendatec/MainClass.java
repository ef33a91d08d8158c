/*
 * Bukkit plugin entry point: on enable it logs its version to the console, binds the ctools
 * command to a MainCommands executor, registers a Chat listener and writes a default config.yml if
 * none exists. Both handlers receive this instance and read its name, version, prefix and config
 * through it.
 */
package me.rendatec;

import java.io.File;

import me.rendatec.commands.MainCommands;
import me.rendatec.events.Chat;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class MainClass extends JavaPlugin{
	
	/*
	 * Variables plugin
	 * **/
	public String rutaConfig;
	
	/**
	 * Initializers run in declaration order, so this must precede the fields that read it.
	 */
	PluginDescriptionFile pdffile = this.getDescription();
	
	public String version = pdffile.getVersion();
	public String name = "[" + pdffile.getName() +"]";

	public String minecraftname = ChatColor.GOLD + "[" + ChatColor.YELLOW + pdffile.getName() + ChatColor.GOLD + "] ";
	
	@Override
	public void onEnable() {
		
		Bukkit.getConsoleSender().sendMessage(this.name + " has been enabled. v" + this.version);
		Bukkit.getConsoleSender().sendMessage("Thanks for using ChatTools v" + this.version);
		
		registerCommands();
		registerEvents();
		registerConfig();
			
	}
	
	@Override
	public void onDisable() {

	}
	

	/*
	 * Register commands
	 * */
	
	public void registerCommands() {
		getCommand("ctools").setExecutor(new MainCommands(this));
		
	}
	
	/*
	 * Register events
	 * */
	
	public void registerEvents() {
		PluginManager pm = this.getServer().getPluginManager();
		pm.registerEvents(new Chat(this), this);
	}
	
	/*
	 * Register config
	 * **/
	public void registerConfig() {
		
		File config = new File(this.getDataFolder(), "config.yml");
		rutaConfig = config.getPath();
		// A file that is already present is kept; only a missing one gets the bundled defaults
		// written out.
		if (!config.exists())
	    {
	      getConfig().options().copyDefaults(true);
	      saveConfig();
	    }
		
	}
	
	
	/*
	 * Functions plugin
	 */
	
	public boolean onCommand(CommandSender sender, Command cmd, String label, String args[]){
		
		// Fallback for this plugin's commands that lack their own executor; false makes Bukkit
		// show the usage.
		return false;
	}

}
