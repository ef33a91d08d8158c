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

public class chatt implements Listener {

	private MainClass plugin;
	
	public chatt(MainClass plugin) {
		this.plugin = plugin;
		
	}
	
	@EventHandler
	public void modifyChat(AsyncPlayerChatEvent event) {
		
		final FileConfiguration config = plugin.getConfig();
		final Player player = event.getPlayer();
		String message = event.getMessage();
		
		//Swear word filter
		List<String> list = config.getStringList("Config.swearwords");
		// Each configured word, lowercased, is matched as a substring of the lowercased message.
		for(int d = 0; d < list.size(); d++){
			String swearwords = list.get(d);
			String[] blocked = {swearwords}; 
		
				for(int i = 0; i < blocked.length; i++) {	
					// Players with chattools.filterbypass skip filtering entirely.
					if(!player.hasPermission("chattools.filterbypass") && message.toLowerCase().contains(blocked[i].toLowerCase())) {	 
						String stars = "";
							for(int c = 0; c < blocked[i].length(); c++) { 
								stars = stars+"*";
							}
							// Pattern.quote makes regex characters in a word literal. The word is
							// replaced case-insensitively, letters such as ñ included, by stars of
							// the same length, e.g. "darn" becomes "****".
							message = message.replaceAll("(?iu)" + Pattern.quote(blocked[i]), stars);
					}
				}
			}
		event.setMessage(message);

		//Chat format
		String path = "Config.chat-format.enabled";
		// The format is applied only when the stored value reads exactly "true".
		if(config.getString(path).equals("true")){
			String format = config.getString("Config.chat-format.format");
			// '%' in the message is escaped so it is not read as a format specifier
			event.setFormat(ChatColor.translateAlternateColorCodes('&', format.replace("%player%", player.getName()) + message.replace("%", "%%")));
				
		} 
		
	}

}
