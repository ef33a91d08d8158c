// Stand-in for Vault's API: the chat service; the plug-in only hooks it.
package net.milkbowl.vault.chat;

public abstract class Chat {
}
