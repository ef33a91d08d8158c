// Stand-in for the Bukkit API: the base of a plug-in, with its description, commands and config.yml.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {

	// Read before the plug-in's own fields are set up, so that they can use it.
	private final PluginDescriptionFile description = new PluginDescriptionFile(resource(getClass().getClassLoader(), "plugin.yml"));
	private final Map<String, Command> commands = new HashMap<>();
	private FileConfiguration config;

	public PluginDescriptionFile getDescription() {
		return description;
	}

	public Server getServer() {
		return Bukkit.getServer();
	}

	public File getDataFolder() {
		return new File(getServer().getPluginsFolder(), description.getName());
	}

	/**
	 * Null for a command that plugin.yml doesn't declare.
	 */
	public Command getCommand(String name) {
		Map<String, Object> declared = description.getCommands().get(name);
		return declared == null ? null : commands.computeIfAbsent(name, n -> new Command((String) declared.get("usage")));
	}

	public FileConfiguration getConfig() {
		if(config == null) {
			reloadConfig();
		}
		return config;
	}

	public void reloadConfig() {
		try {
			File file = new File(getDataFolder(), "config.yml");
			config = new FileConfiguration(file.exists() ? Files.readString(file.toPath()) : "", resource(getClass().getClassLoader(), "config.yml"));
		} catch(IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void saveConfig() {
		try {
			getConfig().save(new File(getDataFolder(), "config.yml"));
		} catch(IOException e) {
			// Bukkit logs this failure instead of throwing.
			throw new UncheckedIOException(e);
		}
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	/**
	 * The text of a file that the plug-in's jar holds.
	 */
	public static String resource(ClassLoader loader, String name) {
		// A file the jar lacks throws here, where Bukkit's getResource gives null.
		try(InputStream in = loader.getResourceAsStream(name)) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch(IOException e) {
			throw new UncheckedIOException(e);
		}
	}

}
