// Stand-in for the Bukkit API: a command that plugin.yml declares, with its usage line.
package org.bukkit.command;

public class Command {

	private final String usage;
	private CommandExecutor executor;

	public Command(String usage) {
		this.usage = usage;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	/**
	 * As a server does, the sender gets the usage line when the executor returns false.
	 */
	public void execute(CommandSender sender, String label, String[] args) {
		if(!executor.onCommand(sender, this, label, args)) {
			// Unlike Bukkit, <command> in the usage isn't replaced.
			sender.sendMessage(usage);
		}
	}

}
