// Stand-in for a Minecraft server, the host's part only: it loads one plug-in jar, offers Vault's
// classes and its economy and chat services unless started with --no-vault, and takes console lines:
// "op NAME", "join NAME", "NAME: text" (chat, or NAME's command when it begins with "/") and
// console commands. What a player is sent is printed as "[to NAME] text".
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.milkbowl.vault.chat.Chat;
import net.milkbowl.vault.economy.Economy;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {

	private final File pluginsFolder;
	private final boolean vault;
	private final CommandSender console;
	private final PluginManager pluginManager = new PluginManager();
	private final ServicesManager servicesManager = new ServicesManager();
	private final Map<String, Player> players = new HashMap<>();
	private final Set<Player> online = new LinkedHashSet<>();
	private JavaPlugin plugin;

	public Server(File pluginsFolder, boolean vault, PrintStream out) {
		this.pluginsFolder = pluginsFolder;
		this.vault = vault;
		this.console = out::println;
		// Replaces any earlier server, where Bukkit's setServer throws once one is set.
		Bukkit.server = this;
		if(vault) {
			// Every player starts with $1000.
			Map<String, Double> balances = new HashMap<>();
			pluginManager.addPlugin("Vault", new Plugin() {});
			servicesManager.register(Chat.class, new Chat() {});
			servicesManager.register(Economy.class, new Economy() {
				public double getBalance(Player player) {
					return balances.getOrDefault(player.getName(), 1000.0);
				}

				public void withdrawPlayer(Player player, double amount) {
					balances.put(player.getName(), getBalance(player) - amount);
				}
			});
		}
	}

	/**
	 * java -jar <server jar> [--no-vault] <plug-in jar>, with plug-in data under plugins/ here.
	 */
	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("plugins"), !args[0].equals("--no-vault"), new PrintStream(System.out, true, StandardCharsets.UTF_8));
		server.load(new File(args[args.length - 1]).toURI().toURL());
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for(String line = in.readLine(); line != null && !line.equals("stop"); line = in.readLine()) {
			try {
				server.line(line);
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		server.stop();
	}

	/**
	 * Loads the plug-in from plugin.yml's main in a class loader of its own, and enables it. Its
	 * classes come from its jar first, and without Vault, Vault's classes are not there.
	 */
	public JavaPlugin load(URL jar) throws ReflectiveOperationException {
		ClassLoader loader = new URLClassLoader(new URL[] {jar}, getClass().getClassLoader()) {
			protected synchronized Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
				if(!vault && name.startsWith("net.milkbowl.")) {
					throw new ClassNotFoundException(name);
				}
				Class<?> loaded = findLoadedClass(name);
				if(loaded == null && findResource(name.replace('.', '/') + ".class") != null) {
					loaded = findClass(name);
				}
				return loaded != null ? loaded : super.loadClass(name, resolve);
			}
		};
		PluginDescriptionFile description = new PluginDescriptionFile(JavaPlugin.resource(loader, "plugin.yml"));
		plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
		pluginManager.addPlugin(description.getName(), plugin);
		// Only onEnable is called; Bukkit calls onLoad before it.
		plugin.onEnable();
		return plugin;
	}

	public void line(String line) throws ReflectiveOperationException {
		Matcher typed = Pattern.compile("(\\S+): (.*)").matcher(line);
		if(line.startsWith("op ")) {
			player(line.substring(3)).setOp(true);
		} else if(line.startsWith("join ")) {
			Player player = player(line.substring(5));
			online.add(player);
			pluginManager.callEvent(new PlayerJoinEvent(player));
		} else if(typed.matches() && typed.group(2).startsWith("/")) {
			dispatch(player(typed.group(1)), typed.group(2).substring(1));
		} else if(typed.matches()) {
			AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player(typed.group(1)), typed.group(2));
			pluginManager.callEvent(event);
			broadcastMessage(String.format(event.getFormat(), event.getPlayer().getName(), event.getMessage()));
		} else {
			dispatch(console, line);
		}
	}

	public void stop() {
		plugin.onDisable();
	}

	public void broadcastMessage(String message) {
		for(Player player : online) {
			player.sendMessage(message);
		}
		console.sendMessage(message);
	}

	public CommandSender getConsoleSender() {
		return console;
	}

	public File getPluginsFolder() {
		return pluginsFolder;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public ServicesManager getServicesManager() {
		return servicesManager;
	}

	private Player player(String name) {
		return players.computeIfAbsent(name, Player::new);
	}

	private void dispatch(CommandSender sender, String line) {
		String[] words = line.split(" ");
		Command command = plugin.getCommand(words[0]);
		if(command == null) {
			sender.sendMessage("Unknown command.");
		} else {
			command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
		}
	}

}
