/*
 * Bukkit plugin entry point: enabling it makes sure key.yml exists in the data folder, starts two
 * repeating tasks, prints a banner, then tries a TCP connection to the authorization server. If
 * that first socket opens, the key read from key.yml is handed to PluginAuth; otherwise reconnect
 * re-attempts only the socket, up to five times. The static fields carry the plugin instance and
 * the connection flag between these calls.
 */
package com.rallavia.pokeoccupation;

import com.aystudio.core.common.auth.PluginAuth;
import com.rallavia.pokeoccupation.task.dayReset;
import com.rallavia.pokeoccupation.task.task;

import java.io.File;
import java.net.Socket;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
    private static Main inst;
    public static Main INSTANCE;
    private static Socket socket;
    /**
     * Returns the instance stored by onEnable, so it is null for any caller that runs before the
     * plugin is enabled.
     */
    public static Main getInstance() {
        return inst;
    }
    public static boolean connect_state=false;//socket连接状态

    /**
     * Assigns the static INSTANCE at construction, earlier than inst, which waits for onEnable.
     */
    public Main() {
        this.INSTANCE = this;
    }
    public static void connect()//连接验证服务器
    {
        try {
            // connect_state records only whether this socket opened; the socket itself stays in
            // the static field.
            socket=new Socket("auth.example",10002);//连接
            connect_state=true;
        } catch (Exception e) {
            e.printStackTrace();
            connect_state=false;
        }
    }
    public static void reconnect()//未连接时最多重连五次
    {
        // Each pass that still finds no connection sleeps three seconds on the calling thread, so
        // five failures block it for about 15 seconds.
        for(int i=0;i<5;i++)
        {
            if(!connect_state)
            {
                connect();
                System.out.println("§b§l[宝可梦职业] §a-> §f连接失败正在重连");
                try {//休眠三秒
                    Thread.sleep(3000);
                } catch (Exception v) {
                    v.printStackTrace();
                }
            }
            else {
                break;
            }
        }

    }
    @Override
    public void onLoad() {
        System.out.println("§b§l[宝可梦职业] §a-> §f插件已被载入");
    }

    @Override
    public void onEnable() {
        inst=this;
        File gui = new File(this.getDataFolder(), "key.yml");
        if (!gui.exists()) {
            // Runs only when key.yml is missing, so an existing key file is never overwritten.
            saveResource("key.yml", true);
        }
        YamlConfiguration file_c = YamlConfiguration.loadConfiguration(gui);
        // Delay 0 and period 20 ticks: both tasks run immediately and then about once a second at
        // the normal 20 ticks per second.
        new task().runTaskTimer(this, 0, 20);
        new dayReset().runTaskTimer(this,0,20);
        System.out.println("§b __   __   ____    ____     __        ");
        System.out.println("§b/\\ \\ /\\ \\ /\\  _`\\ /\\  _`\\  /\\ \\       ");
        System.out.println("§b\\ `\\`\\/'/'\\ \\ \\L\\_\\ \\ \\/\\_\\\\ \\ \\      ");
        System.out.println("§b `\\/ > <   \\ \\  _\\/\\ \\ \\/_/_\\ \\ \\  __ ");
        System.out.println("§b    \\/'/\\`\\ \\ \\ \\/  \\ \\ \\L\\ \\\\ \\ \\L\\ \\");
        System.out.println("§b    /\\_\\\\ \\_\\\\ \\_\\   \\ \\____/ \\ \\____/");
        System.out.println("§b    \\/_/ \\/_/ \\/_/    \\/___/   \\/___/ ");
        System.out.println("§b§l[宝可梦职业] §a-> §f插件已被加载");
        System.out.println("§b§l[宝可梦职业] §a-> §f插件作者§a§l示例作者");
        System.out.println("§b§l[宝可梦职业] §a-> §f§c§l支持正版，请在九域下载本插件");
        System.out.println("§b§l[宝可梦职业] §a-> §f插件售后交流群:123456789");
        System.out.println("§b§l[宝可梦职业] §a-> §f需要定制插件可以进群加我");
        System.out.println("§b§l[宝可梦职业] §a-> §f感谢你的使用");
        System.out.println("§b§l[宝可梦职业] §a-> §f插件版本:2.1");
        System.out.println("§b§l[宝可梦职业] §a-> §f请在key.yml文件下填入授权码");
        System.out.println("§b§l[宝可梦职业] §a-> §f请联系作者添加授权");
        System.out.println("§b§l[宝可梦职业] §a-> §f如验证失败则返回报错");
        System.out.println("§b§l[宝可梦职业] §a-> §f正在开启验证...");
        connect();
        if (connect_state) {
            // Reached only when the first connect succeeded; the key is read from key.yml.
            new PluginAuth(
                    this,
                    file_c.getString("key"),
                    "auth.example",
                    10002,
                    "com.rallavia.pokeoccupation.pokeOccupation_load");
        /*
        第一行为插件主类实例
        第二行为授权码
        第三行为授权服务器域名或IP
        第四行为授权服务器接口端口
        */
        } else {
            reconnect();
        }
    }

    @Override
    public void onDisable() {
        System.out.println("§b§l[宝可梦职业] §a-> §f感谢使用，插件卸载");
    }

}
