/*
 * Runs the plugin's startup: it looks up Vault's economy and chat providers, registers the /ctools
 * executor and two listeners, writes a default config.yml when none exists, and fetches the newest
 * published version. The executor and listeners receive this instance and read its prefix fields,
 * its economy provider and latestversion, which stays null until an update check has read a reply.
 * A missing Vault only leaves the providers null.
 */
package me.rendatec;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import me.rendatec.commands.MainCommands;
import me.rendatec.events.Joining;
import me.rendatec.events.chatt;

import net.milkbowl.vault.chat.Chat;
import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class MainClass extends JavaPlugin {
	
	public String rutaConfig;
	
	
	//Plugin's information
	PluginDescriptionFile pdffile = getDescription();
	public String version = pdffile.getVersion();
	public String name = "[" + pdffile.getName() + "] ";
	/**
	 * Gold-and-yellow bracketed name put in front of messages sent to players; name above is the
	 * plain form used on the console.
	 */
	public String minecraftname = ChatColor.GOLD + "[" + ChatColor.YELLOW + pdffile.getName() + ChatColor.GOLD + "] ";
	
	//Vault Hooks
	private static Chat chat = null;
	/**
	 * Stays null when Vault or an economy provider is absent; MainCommands checks for that before
	 * reading a balance.
	 */
	private Economy econ = null;
	
	//Latest version
	public String latestversion;
	
	
	public void onEnable() {
		
		//Checking Vault is setup
		Bukkit.getConsoleSender().sendMessage(name + " has been enabled. v" + version);
		
	    if(setupEconomy()) {
	    	Bukkit.getConsoleSender().sendMessage("Vault has been found");
	    } else { 
	    	Bukkit.getConsoleSender().sendMessage("Vault hasn't been found");
	    }
  
	    Bukkit.getConsoleSender().sendMessage("Thanks for using ChatTools v" + version);
	    registerCommands();
		registerEvents();
		registerConfig();
		setupChat();
		// The latestversion set here is what Joining later compares against version.
		checkUpdate();
	}
	
	public void onDisable() {
		Bukkit.getConsoleSender().sendMessage(name + "has been disabled.");
	}
	
	/**
	 * Commands without an executor of their own reach this method; returning false makes Bukkit
	 * print the command's usage text, if one is set.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		return false;
	}
	
	public String getVersion() {
		return version;
	}
	
	public String getLatestVersion() {
		return latestversion;
	}
	
	/**
	 * Returns true only when Vault is loaded and an Economy provider is registered; otherwise econ
	 * is left null.
	 */
	private boolean setupEconomy() 
	    {
	        if (getServer().getPluginManager().getPlugin("Vault") == null) 
	        {
	            return false;
	        }
	        RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
	        if (rsp == null) 
	        {
	            return false;
	        }
	        econ = rsp.getProvider();
	        
	        if(econ != null) {
	        	return true;
	        } else {
	        	return false;
	        }
	        
	    }
	
	public Economy getEconomy() {
		return econ;
	}
	
	public void registerCommands() {
		this.getCommand("ctools").setExecutor(new MainCommands(this));
	}
	
	public void registerEvents() {
		PluginManager pm = this.getServer().getPluginManager();
		pm.registerEvents(new chatt(this), this);
		pm.registerEvents(new Joining(this), this);
	}
	
	public void registerConfig() {
		File config = new File(this.getDataFolder(), "config.yml");
		rutaConfig = config.getPath(); 
		// Defaults are copied into the configuration and saved only when no file exists, so edits
		// to an existing config.yml are not overwritten here.
		if(!config.exists()) {
			this.getConfig().options().copyDefaults(true);
			saveConfig();
		}
	}
	
	private boolean setupChat() {
		// Without Vault its Chat class isn't there either, so it must not be looked up.
		if (getServer().getPluginManager().getPlugin("Vault") == null) {
			return false;
		}
		RegisteredServiceProvider<Chat> rsp = getServer().getServicesManager().getRegistration(Chat.class);
		if (rsp == null) {
			return false;
		}
		// The static field holds the provider across instances; getChat returns it, or null when
		// Vault or a chat provider is missing.
		chat = rsp.getProvider();
		if(chat != null) {
			return true;
		}
		return false;	
	}
	
	public Chat getChat() {
		return chat;
	}

	public void checkUpdate() {
		
		
	    try {
	    
	    	// The system property chattools.update-url, when set, replaces the default address.
	    	HttpURLConnection con = (HttpURLConnection) new URL(System.getProperty("chattools.update-url", "https://api.spigotmc.org/legacy/update.php?resource=59444")).openConnection(); 
	    	// Milliseconds, applied separately to connecting and to reading.
	    	int timed_out = 1250; 
	    	con.setConnectTimeout(timed_out); 
	    	con.setReadTimeout(timed_out);
	    	
	        try (BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream()))) {
	        	latestversion = reader.readLine();
	        }
	        // A reply longer than seven characters prints nothing, as does one equal to version;
	        // any other reply is announced as a new version.
	        if (latestversion.length() > 7) {
	           
	        } else
	  
	            if (version.equals(latestversion)) {
	
	          
	            } else { 
	            	Bukkit.getConsoleSender().sendMessage(name + "There is a new version available. " + "(" + ChatColor.GRAY + latestversion + ")");
	            	Bukkit.getConsoleSender().sendMessage(name + "You can download it at: " + ChatColor.WHITE + "https://www.spigotmc.org/resources/59444/");
	            }
	       
	    } catch (Exception ex) { 
	    
	    	// Any failure, such as a timeout or an unreachable address, ends the check with this
	    	// single console line.
	    	Bukkit.getConsoleSender().sendMessage(name + ChatColor.RED + "Error while checking update.");
	    }
	}

}
