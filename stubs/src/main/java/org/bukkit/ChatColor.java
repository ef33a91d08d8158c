// Stand-in for the Bukkit API: the chat colours the plug-ins use, each printed as "§" and its code.
package org.bukkit;

import java.util.regex.Pattern;

public enum ChatColor {
	GOLD('6'), YELLOW('e'), GRAY('7'), RED('c'), WHITE('f');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00A7" + code;
	}

	/**
	 * Turns the given character, when a colour or format code follows it, into "§".
	 */
	public static String translateAlternateColorCodes(char altColorChar, String text) {
		// Code case kept; Bukkit lowercases it.
		return text.replaceAll(Pattern.quote(String.valueOf(altColorChar)) + "(?=[0-9A-Fa-fK-Ok-oRr])", "\u00A7");
	}

}
