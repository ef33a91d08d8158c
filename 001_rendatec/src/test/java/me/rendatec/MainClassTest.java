/*
 * Runs the ChatTools plug-in end to end. Each test builds a Server over a temporary plugins folder
 * and loads the compiled classes from target/classes. It then compares everything printed to one
 * byte buffer against exact strings. A local HTTP server, started before each test, answers with
 * the field latest, and a system property points the plug-in's update check at it, so a test sets
 * latest before start to choose the version the plug-in sees. start drains the enable messages,
 * and each later run returns only what was printed since the call before it.
 */
package me.rendatec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Server;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;

/**
 * Starts the plug-in on the stand-in server, as its jar is started, and types console lines.
 */
class MainClassTest {

	/**
	 * The coloured prefix that begins the plug-in's replies: gold brackets around a yellow
	 * ChatTools, then a space.
	 */
	private static final String TAG = "§6[§eChatTools§6] ";

	/**
	 * JUnit gives each test a fresh empty folder, so config.yml comes from the jar's defaults
	 * unless a test writes one first.
	 */
	@TempDir
	File plugins;
	/**
	 * The server prints here through an autoflushing UTF-8 PrintStream, so § and ñ decode
	 * correctly and nothing is left buffered when run reads it.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Server server;
	// Loaded from its own class loader, as on a server, so its hooks are read by name
	private JavaPlugin plugin;
	// What the update address answers
	private HttpServer updates;
	/**
	 * The handler reads this on every request, so changing it before a start, even between two
	 * starts in one test, changes the answer.
	 */
	private String latest = "1.1";

	@BeforeEach
	void serveUpdates() throws Exception {
		// Port 0 lets the system choose a free port, which is read back below to build the
		// address.
		updates = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		// Every request, whatever its path, gets status 200 and latest as its whole body.
		updates.createContext("/", exchange -> {
			byte[] body = latest.getBytes();
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		updates.start();
		// Set before any start, so the update check made while enabling contacts this server.
		System.setProperty("chattools.update-url", "http://localhost:" + updates.getAddress().getPort() + "/");
	}

	@AfterEach
	void stopUpdates() {
		updates.stop(0);
	}

	private String start(boolean vault) throws Exception {
		// Each new Server replaces the static one that Bukkit hands out, so a second start in one
		// test enables a fresh plug-in over the same folder and config.yml.
		server = new Server(plugins, vault, new PrintStream(out, true, StandardCharsets.UTF_8));
		// target/classes must already hold the built plug-in with its plugin.yml and config.yml.
		plugin = server.load(new File("target/classes").toURI().toURL());
		return run();
	}

	/**
	 * Types the lines and gives back what was printed since the last call.
	 */
	private String run(String... lines) throws Exception {
		for(String line : lines) {
			server.line(line);
		}
		// Reading and then resetting makes each call's result begin where the previous call's
		// ended.
		String printed = out.toString(StandardCharsets.UTF_8);
		out.reset();
		return printed;
	}

	private Object hook(String getter) throws Exception {
		// getMethod finds public methods only, so the hooks must be public getters.
		return plugin.getClass().getMethod(getter).invoke(plugin);
	}

	private Path config() {
		return plugins.toPath().resolve("ChatTools/config.yml");
	}

	@Test
	void enablesHookedToVaultWritesItsConfigAndDisables() throws Exception {
		assertEquals("[ChatTools]  has been enabled. v1.1\nVault has been found\nThanks for using ChatTools v1.1\n", start(true));
		assertNotNull(hook("getEconomy"));
		assertNotNull(hook("getChat"));
		// The saved file still holds the non-ASCII default word, so the config is written as
		// UTF-8.
		assertTrue(Files.readString(config()).contains("ñoño"));
		server.stop();
		// stop only calls onDisable, so an empty run then returns just the disable line.
		assertEquals("[ChatTools] has been disabled.\n", run());
	}

	@Test
	void enablesWithoutVaultAndBroadcastIsThenRefused() throws Exception {
		assertTrue(start(false).contains("\nVault hasn't been found\n"));
		// Without Vault the broadcast is still refused with the $1000 notice rather than failing.
		assertEquals("[to alice] " + TAG + "You must have §7$1000 §6to execute that command.\n", run("alice: /ctools broadcast hi"));
	}

	@Test
	void newerVersionIsToldOnTheConsoleAndToJoiningOperators() throws Exception {
		latest = "1.2";
		assertTrue(start(true).endsWith("[ChatTools] There is a new version available. (§71.2)\n[ChatTools] You can download it at: §fhttps://www.spigotmc.org/resources/59444/\n"));
		// Only bob, made an operator before joining, is told. alice joins and gets nothing, so
		// only one [to bob] line is expected.
		assertEquals("[to bob] " + TAG + "There is a new version available: §71.2. §6You can download it at: §7https://www.spigotmc.org/resources/59444/\n", run("op bob", "join alice", "join bob"));
	}

	@Test
	void sameVersionOrNoVersionTellsNobody() throws Exception {
		assertTrue(start(true).endsWith("v1.1\n"));
		assertEquals("", run("op bob", "join bob"));
		// An HTML page in place of a version counts as no version: the enable output ends at the
		// banner, as when versions match.
		latest = "<!DOCTYPE html>";
		assertTrue(start(true).endsWith("v1.1\n"));
	}

	@Test
	void unreachableUpdateAddressIsReported() throws Exception {
		updates.stop(0);
		// With the update server stopped, the connection fails. The plug-in prints this error, and
		// operators who join later are told nothing.
		assertTrue(start(true).endsWith("[ChatTools] §cError while checking update.\n"));
		assertEquals("", run("op bob", "join bob"));
	}

	@Test
	void versionHelpAndHints() throws Exception {
		start(true);
		String hint = "[to alice] " + TAG + "If you need help write /ctools help\n";
		// Bare /ctools and the unknown fly subcommand each give the hint, hence two hints.
		assertEquals("[to alice] " + TAG + "The plugin version is 1.1\n[to alice] " + TAG + "Available commands:\n"
				+ "[to alice] §6/ctools broadcast\n[to alice] §6/ctools reload\n[to alice] §6/ctools version\n" + hint + hint,
				run("alice: /ctools version", "alice: /ctools help", "alice: /ctools", "alice: /ctools fly"));
		// A console command is refused with the tag, then followed by plugin.yml's usage line,
		// which is sent because the executor returned false.
		assertEquals(TAG + "You can't execute commands from the console.\n/ctools <broadcast|reload|version|help>\n", run("ctools version"));
	}

	@Test
	void reloadNeedsPermissionAndReadsTheEditedWordList() throws Exception {
		start(true);
		// The edited list replaces the default word list but is read only after a reload.
		Files.writeString(config(), "Config:\n  swearwords: [hello]\n");
		assertEquals("[to alice] " + TAG + "§c§lYou don't have permission.\n", run("alice: /ctools reload"));
		assertEquals("[to bob] " + TAG + "The plugin has been reloaded successfully.\n", run("op bob", "bob: /ctools reload"));
		// Only hello is masked now, one star per letter (5), and darn passes.
		assertEquals("§8[§balice§8] §f***** darn\n", run("alice: hello darn"));
	}

	@Test
	void broadcastIsPaidAndSeenByEveryone() throws Exception {
		start(true);
		String line = "§4§l[§c§lBROADCAST OF: alice§4§l] §7hi all \n";
		// Each broadcast line is printed three times: to alice, to bob, and on the console by
		// broadcastMessage. The receipt goes only to alice, first.
		assertEquals("[to alice] " + TAG + "You paid $1000 to broadcast the following message:\n[to alice] " + line + "[to bob] " + line + line,
				run("join alice", "join bob", "alice: /ctools broadcast hi all"));
		// The first broadcast took alice from $1000 to 0, so a second one is refused.
		assertEquals("[to alice] " + TAG + "You must have §7$1000 §6to execute that command.\n", run("alice: /ctools broadcast hi"));
		// A broadcast with no text gets the usage hint instead of costing money.
		assertEquals("[to bob] " + TAG + "Use §7/ctools broadcast <text> §eto execute the command.\n", run("bob: /ctools broadcast"));
	}

	@Test
	void filterMasksListedWordsWhateverTheirCaseUnlessBypassed() throws Exception {
		start(true);
		// Masking ignores case, so HeCk and ÑOÑO match the listed words. Punctuation is kept, and
		// each word becomes as many stars as it has letters (darn gives 4).
		assertEquals("§8[§balice§8] §f**** **** ****!\n", run("alice: darn HeCk ÑOÑO!"));
		// bob, as an operator, bypasses the filter.
		assertEquals("§8[§bbob§8] §fdarn\n", run("op bob", "bob: darn"));
	}

	@Test
	void formatKeepsPercentOrIsTheServersWhenDisabledInAPresentConfig() throws Exception {
		start(true);
		// The % in the message reaches the output unchanged after String.format.
		assertEquals("§8[§balice§8] §f100% sure\n", run("alice: 100% sure"));
		String disabled = "Config:\n  chat-format: {enabled: false}\n";
		Files.writeString(config(), disabled);
		start(true);
		// Enabling over an existing config leaves the file exactly as written; the defaults are
		// not merged in.
		assertEquals(disabled, Files.readString(config()));
		// With the format disabled, the server's default "<name> message" applies, but listed
		// words are still masked.
		assertEquals("<alice> **** 100%\n", run("alice: darn 100%"));
	}

}
