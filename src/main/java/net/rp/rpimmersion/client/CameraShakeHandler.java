package net.rp.rpimmersion.client;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.rp.rpimmersion.RpImmersion;
import net.rp.rpimmersion.config.ClientImmersionConfig;
import net.rp.rpimmersion.network.LightningShakePacket;

/**
 * Shakes the camera after a nearby strike: pitch, yaw and roll wobble, fading to nothing over the
 * duration the server sent. When the server allows it, the client config may turn it down or off.
 */
@EventBusSubscriber(modid = RpImmersion.MODID, value = Dist.CLIENT)
public class CameraShakeHandler {

    // Degrees of pitch and yaw at intensity 1.0; roll gets half of it.
    private static final float  MAX_DEGREES  = 5f;
    // Radians of wobble per millisecond.
    private static final double WOBBLE_SPEED = 0.05;

    /**
     * Only the latest shake counts: a new packet replaces the running one rather than adding to
     * it. Before any packet durationMs is 0, so nothing shakes.
     */
    private static float intensity  = 0f;
    private static long  startMs    = 0;
    private static long  durationMs = 0;

    public static void handle(LightningShakePacket packet, IPayloadContext context) {
        float scale = 1f;
        if (packet.allowClientOverride()) {
            try {
                // Returning here leaves the state untouched, so a shake already running goes on to
                // its end.
                if (ClientImmersionConfig.DISABLE_CAMERA_SHAKE.get()) return;
                scale = ClientImmersionConfig.CAMERA_SHAKE_INTENSITY.get().floatValue();
            } catch (IllegalStateException ignored) {
                // Client config not loaded yet — the server's values stand.
            }
        }
        intensity  = packet.intensity() * scale;
        startMs    = System.currentTimeMillis();
        // Example: 0.8 s becomes 800 ms. A duration of 0 means elapsed >= durationMs at once, so
        // there is no shake.
        durationMs = (long) (packet.durationSeconds() * 1000);
    }

    @SubscribeEvent
    public static void onCameraAngles(ViewportEvent.ComputeCameraAngles event) {
        long elapsed = System.currentTimeMillis() - startMs;
        if (elapsed >= durationMs) return;
        // Strength falls linearly to zero. At intensity 1.0, halfway through, pitch and yaw swing
        // by up to 2.5 degrees.
        float  strength = intensity * MAX_DEGREES * (1f - (float) elapsed / durationMs);
        // At 0.05 rad per ms, one full wobble takes about 126 ms.
        double phase    = elapsed * WOBBLE_SPEED;
        event.setPitch(event.getPitch() + strength * (float) Math.sin(phase));
        event.setYaw(event.getYaw()     + strength * (float) Math.cos(phase));
        // Running roll at 1.3 times the phase keeps it out of step with pitch and yaw.
        event.setRoll(event.getRoll()   + strength * 0.5f * (float) Math.sin(phase * 1.3));
    }
}
