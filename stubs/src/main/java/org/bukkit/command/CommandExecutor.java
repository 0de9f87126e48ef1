// Stand-in for the server API: nothing calls the plug-in as a command executor.
package org.bukkit.command;

/**
 * Empty, unlike Bukkit's, which declares onCommand.
 */
public interface CommandExecutor {
}
