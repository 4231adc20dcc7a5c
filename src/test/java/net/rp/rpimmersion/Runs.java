package net.rp.rpimmersion;

import java.nio.file.Files;
import java.nio.file.Path;

import standin.Host;

/** Starts the Host on a run folder after writing config files into it: name, text, name, text… */
public class Runs {
    public static Host start(Path run, String... configFiles) throws Exception {
        Files.createDirectories(run.resolve("config"));
        // Names and texts alternate. Every file is written before Host.start, so it is there when
        // the config loads.
        for (int i = 0; i < configFiles.length; i += 2) {
            Files.writeString(run.resolve("config").resolve(configFiles[i]), configFiles[i + 1]);
        }
        return Host.start(run);
    }
}
