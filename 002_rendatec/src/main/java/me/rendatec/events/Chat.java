package me.rendatec.events;

import java.util.List;
import java.util.regex.Pattern;

import me.rendatec.MainClass;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class Chat implements Listener{

	/******
	 * Transmitir el contexto principal
	 * ***/
	private MainClass plugin;
	public Chat(MainClass plugin) {
		this.plugin = plugin;
	}
	
	
	@EventHandler
	public void modifyChat(AsyncPlayerChatEvent ev) {
		
		FileConfiguration config = this.plugin.getConfig();
		Player player = ev.getPlayer();
		String message = ev.getMessage();
		String path;
		
		
		// An absent list yields an empty one, so nothing is masked.
		List<String> list = config.getStringList("Config.swearwords");
		
	    for (int s = 0; s < list.size(); s++) {
	     String swearwords = list.get(s);
	     String[] blocked = { swearwords };
	     for (int i = 0; i < blocked.length; i++) {
	       // Both the message and the listed word are lowercased, so capitals match either way.
	       if (message.toLowerCase().contains(blocked[i].toLowerCase())) {
	    	   
	         String stars = "";
	         // Stars match the word's length: "darn" becomes "****".
	         for (int k = 0; k < blocked[i].length(); k++) {
	           stars = stars + "*";
	         }
	         // the word was found case-insensitively, so mask it regardless of case
	         message = message.replaceAll("(?iu)" + Pattern.quote(blocked[i]), stars);
	       }
	     }
	   }
	   
	   ev.setMessage(message);
	   
	   path = "Config.chat-format.enabled";
	   
	   // The flag is read as a string; a missing key makes this throw, and any value but "true"
	   // leaves the format unchanged.
	   if (config.getString(path).equals("true")) {
		   
		   String format = config.getString("Config.chat-format.format");
		   // the message becomes part of a format string, so '%' must be escaped
		   ev.setFormat(ChatColor.translateAlternateColorCodes('&', format.replace("%player%", player.getName()) + message.replace("%", "%%")));
	   }
		
	}
	
}
