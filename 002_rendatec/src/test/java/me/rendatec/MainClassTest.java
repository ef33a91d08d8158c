/*
 * Starts the plug-in with Vault present before every test and keeps what enabling printed. Each
 * test then types console lines through run and compares the exact printed text against
 * config.yml, which lives in a fresh temporary folder.
 */
package me.rendatec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the plug-in on the stand-in server, as its jar is started, and types console lines.
 */
class MainClassTest {

	private static final String TAG = "§6[§eChatTools§6] ";

	@TempDir
	File plugins;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Server server;
	/**
	 * What enabling printed, kept because run has already drained the buffer before any test line.
	 */
	private String enabled;

	@BeforeEach
	void start() throws Exception {
		server = new Server(plugins, true, new PrintStream(out, true, StandardCharsets.UTF_8));
		server.load(new File("target/classes").toURI().toURL());
		// run with no lines only drains the buffer and returns the enable output.
		enabled = run();
	}

	/**
	 * Types the lines and gives back what was printed since the last call.
	 */
	private String run(String... lines) throws Exception {
		for(String line : lines) {
			server.line(line);
		}
		String printed = out.toString(StandardCharsets.UTF_8);
		out.reset();
		return printed;
	}

	private Path config() {
		return plugins.toPath().resolve("ChatTools/config.yml");
	}

	@Test
	void enablesAndWritesItsConfig() throws Exception {
		assertEquals("[ChatTools] has been enabled. v1.0\nThanks for using ChatTools v1.0\n", enabled);
		assertTrue(Files.readString(config()).contains("ñoño"));
	}

	@Test
	void versionHelpAndHints() throws Exception {
		String hint = "[to alice] " + TAG + "If you need help write /ctools help\n";
		assertEquals("[to alice] " + TAG + "The plugin version is 1.0\n[to alice] " + TAG + "Available commands:\n"
				+ "[to alice] §6/ctools reload\n[to alice] §6/ctools version\n" + hint + hint,
				run("alice: /ctools version", "alice: /ctools help", "alice: /ctools", "alice: /ctools fly"));
		// The console refusal has no space after the prefix and no colour codes. It is followed by
		// plugin.yml's usage line, which is sent because the executor returned false.
		assertEquals("[ChatTools]You can't execute commands from the console.\n/ctools <reload|version|help>\n", run("ctools version"));
	}

	@Test
	void reloadNeedsPermissionAndReadsTheEditedConfig() throws Exception {
		// Both edits take effect only after the reload below.
		Files.writeString(config(), "Config:\n  swearwords: [hello]\n  chat-format: {enabled: false}\n");
		assertEquals("[to alice] " + TAG + "§c§lYou don't have permission.\n", run("alice: /ctools reload"));
		assertEquals("[to bob] " + TAG + "The plugin has been reloaded successfully.\n", run("op bob", "bob: /ctools reload"));
		// With the format off, the server's "<alice> " prefix is used. Only hello is masked (5
		// stars), and the % survives.
		assertEquals("<alice> ***** darn 100%\n", run("alice: hello darn 100%"));
	}

	@Test
	void chatIsMaskedWhateverTheCaseForEveryoneAndFormatted() throws Exception {
		assertEquals("§8[§balice§8] §f**** **** **** 100%\n", run("alice: darn HeCk ÑOÑO 100%"));
		// bob is an operator here, yet "Darn" is still masked as four stars.
		assertEquals("§8[§bbob§8] §f****\n", run("op bob", "bob: Darn"));
	}

}
