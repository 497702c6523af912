/* Stand-in for AyCore's PluginAuth, the licence check, and for its licence server (stubs/, not in the plug-in):
   it always refuses, so the class it is handed is never loaded. */
package com.aystudio.core.common.auth;

import org.bukkit.plugin.java.JavaPlugin;

public class PluginAuth {
    public PluginAuth(JavaPlugin plugin, String key, String host, int port, String loadClass) {
        System.out.println("[AyCore] " + plugin.getName() + " 授权验证失败: 授权码无效, 不加载 " + loadClass);
    }
}
