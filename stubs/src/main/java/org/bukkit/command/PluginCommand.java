/* Stand-in for Bukkit 1.12.2's PluginCommand (stubs/, not in the plug-in): a command of plugin.yml and its executor. */
package org.bukkit.command;

public class PluginCommand extends Command {
    /**
     * Null until set here, unlike Bukkit, whose default executor is the owning plug-in.
     */
    private CommandExecutor executor;

    public PluginCommand(String name) { super(name); }

    public void setExecutor(CommandExecutor executor) { this.executor = executor; }

    public CommandExecutor getExecutor() { return executor; }
}
