/* Stand-in for Bukkit 1.12.2's console sender (stubs/, not in the plug-in): it prints what it is sent and keeps it. */
package org.bukkit.command;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConsoleCommandSender implements CommandSender {
    public final List<String> messages = new CopyOnWriteArrayList<>();

    public String getName() { return "CONSOLE"; }

    public void sendMessage(String message) {
        messages.add(message);
        System.out.println(message);
    }

    public boolean hasPermission(String permission) { return true; }
}
