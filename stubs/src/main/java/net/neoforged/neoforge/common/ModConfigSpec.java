package net.neoforged.neoforge.common;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.toml.TomlParser;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stand-in for NeoForge's ModConfigSpec. Values throw IllegalStateException until the spec is
 * loaded; loading reads a TOML file with night-config, and a missing key, a value of the wrong type
 * or out of range, or a list element that fails its validator takes the default, with a warning.
 */
public class ModConfigSpec {
    private static final Logger LOGGER = LoggerFactory.getLogger("ModConfigSpec");

    private final List<ConfigValue<?>> values;

    private ModConfigSpec(List<ConfigValue<?>> values) { this.values = values; }

    /** Loads every value from the file, or sets every default when there is no file. */
    public void load(Path file) {
        // No file is written here, while NeoForge creates or corrects the file with the defaults.
        Config config = Files.exists(file) ? new TomlParser().parse(file, FileNotFoundAction.THROW_ERROR) : null;
        for (ConfigValue<?> value : values) {
            Object raw = config == null ? null : config.get(value.path);
            value.load(raw, config != null, file);
        }
    }

    // ── Builder ──────────────────────────────────────────────────────────────
    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();

        public Builder push(String name) { path.add(name); return this; }
        public Builder pop() { path.remove(path.size() - 1); return this; }
        /**
         * Comment lines are dropped in this stub, while NeoForge writes them above the value in
         * the config file.
         */
        public Builder comment(String... lines) { return this; }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(new BooleanValue(at(name), defaultValue));
        }

        @SuppressWarnings("unchecked")
        public <T> ConfigValue<T> define(String name, T defaultValue) {
            return add(new ConfigValue<>(at(name), defaultValue,
                    raw -> defaultValue.getClass().isInstance(raw) ? (T) raw : null));
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return add(new IntValue(at(name), defaultValue, min, max));
        }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            return add(new DoubleValue(at(name), defaultValue, min, max));
        }

        @SuppressWarnings("unchecked")
        public <T> ConfigValue<List<? extends T>> defineList(String name, List<? extends T> defaultValue,
                                                           Predicate<Object> elementValidator) {
            return add(new ConfigValue<>(at(name), defaultValue,
                    raw -> raw instanceof List<?> l && l.stream().allMatch(elementValidator) ? (List<T>) l : null));
        }

        public ModConfigSpec build() { return new ModConfigSpec(List.copyOf(values)); }

        private List<String> at(String name) {
            List<String> full = new ArrayList<>(path);
            full.add(name);
            return full;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            return value;
        }
    }

    // ── Values ───────────────────────────────────────────────────────────────
    public static class ConfigValue<T> {
        private final List<String> path;
        private final T defaultValue;
        /** Turns the raw file value into T, or null when it is not a valid value. */
        private final Function<Object, T> convert;
        private T value;
        private boolean loaded;

        ConfigValue(List<String> path, T defaultValue, Function<Object, T> convert) {
            this.path         = path;
            this.defaultValue = defaultValue;
            this.convert      = convert;
        }

        public T get() {
            if (!loaded) throw new IllegalStateException("Cannot get config value before config is loaded: " + path);
            return value;
        }

        public void set(T value) { this.value = value; }

        private void load(Object raw, boolean fromFile, Path file) {
            T converted = raw == null ? null : convert.apply(raw);
            if (converted == null && fromFile) {
                LOGGER.warn("{}: {} is {}, using the default {}", file.getFileName(), String.join(".", path),
                        raw == null ? "missing" : "invalid (" + raw + ")", defaultValue);
            }
            value  = converted == null ? defaultValue : converted;
            loaded = true;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean defaultValue) {
            super(path, defaultValue, raw -> raw instanceof Boolean b ? b : null);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, int defaultValue, int min, int max) {
            super(path, defaultValue, raw -> (raw instanceof Integer || raw instanceof Long)
                    && ((Number) raw).longValue() >= min && ((Number) raw).longValue() <= max
                    ? ((Number) raw).intValue() : null);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(List<String> path, double defaultValue, double min, double max) {
            super(path, defaultValue, raw -> raw instanceof Number n
                    && n.doubleValue() >= min && n.doubleValue() <= max ? n.doubleValue() : null);
        }
    }
}
