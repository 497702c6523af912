/* Stand-in for Bukkit 1.12.2's InvalidConfigurationException (stubs/, not in the plug-in): a file that is no YAML. */
package org.bukkit.configuration;

public class InvalidConfigurationException extends Exception {
    public InvalidConfigurationException(Throwable cause) { super(cause); }
}
