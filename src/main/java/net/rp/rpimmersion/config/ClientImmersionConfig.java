package net.rp.rpimmersion.config;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Holds the NeoForge client config: what each player may change for themselves.
 */
public class ClientImmersionConfig {

    /**
     * Only this static block uses the builder.
     */
    public static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();
    public static final ModConfigSpec SPEC;

    // ── Brouillard ───────────────────────────────────────────────────────────────
    // Ignorer le brouillard du serveur (seulement pour les joueurs autorisés, niveau 2+)
    public static final ModConfigSpec.BooleanValue DISABLE_SERVER_FOG;

    // ── Camera shake ─────────────────────────────────────────────────────────────
    // Seulement si le serveur autorise l'override client (allowClientShakeOverride)
    public static final ModConfigSpec.BooleanValue DISABLE_CAMERA_SHAKE;
    public static final ModConfigSpec.DoubleValue  CAMERA_SHAKE_INTENSITY;

    static {
        // ── Brouillard ────────────────────────────────────────────────────────────
        BUILDER.push("Fog");

        DISABLE_SERVER_FOG = BUILDER
                .comment("Ignore the server's fog. Only honoured for players with permission level 2 or more.")
                .define("disableServerFog", false);

        // Each push needs its pop, or the next section would nest inside "Fog".
        BUILDER.pop();

        // ── Camera shake ──────────────────────────────────────────────────────────
        BUILDER.push("Camera Shake");

        DISABLE_CAMERA_SHAKE = BUILDER
                .comment("Turn off the camera shake near lightning, if the server allows it.")
                .define("disableCameraShake", false);

        // A value outside 0.0–1.0 in the file fails the range check. The value multiplies the
        // server's intensity: 0.5 on a server intensity of 0.8 gives 0.4.
        CAMERA_SHAKE_INTENSITY = BUILDER
                .comment("Scale of the camera shake, 0.0 - 1.0, if the server allows it.")
                .defineInRange("cameraShakeIntensity", 1.0, 0.0, 1.0);

        BUILDER.pop();

        // This must run after every define and pop.
        SPEC = BUILDER.build();
    }
}
