/* Stand-in for Bukkit 1.12.2's YamlConfiguration (stubs/, not in the plug-in), handing on to SnakeYAML: a missing
   or empty file loads as an empty configuration, and load reads a file again into a configuration; save writes
   UTF-8. Loads and saves of files take turns, so that no thread reads a file that another is writing. */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

public class YamlConfiguration extends FileConfiguration {

    public static synchronized YamlConfiguration loadConfiguration(File file) {
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            // A malformed file throws YAMLException here, unlike Bukkit, which logs it and returns
            // an empty configuration.
            return loadConfiguration(reader);
        } catch (IOException e) {
            return new YamlConfiguration();
        }
    }

    public static YamlConfiguration loadConfiguration(Reader reader) {
        YamlConfiguration config = new YamlConfiguration();
        Object root = new Yaml().load(reader);
        // A top level that is not a map is dropped here, unlike Bukkit's load, which throws for
        // it.
        if (root instanceof Map) config.map.putAll(withStringKeys((Map<?, ?>) root));
        return config;
    }

    public void load(File file) throws IOException, InvalidConfigurationException {
        synchronized (YamlConfiguration.class) {
            try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
                YamlConfiguration loaded = loadConfiguration(reader);
                map.clear();
                map.putAll(loaded.map);
            } catch (YAMLException e) {
                throw new InvalidConfigurationException(e);
            }
        }
    }

    private static Map<String, Object> withStringKeys(Map<?, ?> map) {
        Map<String, Object> result = new LinkedHashMap<>();
        map.forEach((k, v) -> result.put(String.valueOf(k), v instanceof Map ? withStringKeys((Map<?, ?>) v) : v));
        return result;
    }

    @Override
    public void save(File file) throws IOException {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        String text = new Yaml(options).dump(map);
        synchronized (YamlConfiguration.class) {
            file.getParentFile().mkdirs();
            try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
                writer.write(text);
            }
        }
    }
}
