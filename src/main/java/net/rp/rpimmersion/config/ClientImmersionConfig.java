package net.rp.rpimmersion.config;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Holds the NeoForge client config: what each player may change for themselves.
 */
public class ClientImmersionConfig {

    public static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();
    public static final ModConfigSpec SPEC;

    // ── Brouillard ───────────────────────────────────────────────────────────────
    // Ignorer le brouillard du serveur (seulement pour les joueurs autorisés, niveau 2+)
    public static final ModConfigSpec.BooleanValue DISABLE_SERVER_FOG;

    static {
        // ── Brouillard ────────────────────────────────────────────────────────────
        BUILDER.push("Fog");

        DISABLE_SERVER_FOG = BUILDER
                .comment("Ignore the server's fog. Only honoured for players with permission level 2 or more.")
                .define("disableServerFog", false);

        BUILDER.pop();

        // This must run after every define and pop.
        SPEC = BUILDER.build();
    }
}
