package net.neoforged.fml;

import java.util.LinkedHashMap;
import java.util.Map;

import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Stand-in for FML's ModContainer: keeps the configs the mod registers, by file name, for
 * standin.Host to load.
 */
public class ModContainer {
    private final Map<String, ModConfigSpec> configs = new LinkedHashMap<>();

    public void registerConfig(ModConfig.Type type, ModConfigSpec spec, String fileName) {
        // The type is ignored here, unlike FML, where it decides where and when the file loads.
        configs.put(fileName, spec);
    }

    public Map<String, ModConfigSpec> getConfigs() { return configs; }
}
