package net.rp.rpimmersion.weather;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.rp.rpimmersion.RpImmersion;
import net.rp.rpimmersion.config.WeatherConfig;
import net.rp.rpimmersion.network.LightningShakePacket;

/**
 * LightningHandler
 *
 * During thunder, scales natural lightning by lightningFrequencyMultiplier: below 1.0 some bolts are
 * canceled, above 1.0 extra bolts strike near random players. Every bolt that strikes shakes the
 * camera of the players near it.
 */
@EventBusSubscriber(modid = RpImmersion.MODID)
public class LightningHandler {

    // True while this mod adds its own bolt, so that bolt is not multiplied again.
    private static boolean spawningExtra = false;

    @SubscribeEvent
    public static void onEntityJoinLevel(EntityJoinLevelEvent event) {
        // Every entity joining any level comes through here; all but lightning bolts leave at this
        // first check.
        if (!(event.getEntity() instanceof LightningBolt bolt) || !WeatherConfig.ENABLE_WEATHER_SYSTEM.get()) return;
        ServerLevel level = event.getLevel();
        // Only natural bolts during thunder are scaled. A bolt of ours, or any bolt outside
        // thunder, is never canceled or multiplied, but it still shakes.
        boolean controlled = !spawningExtra && WeatherConfig.LIGHTNING_CONTROL_ENABLED.get() && level.isThundering();
        double multiplier  = WeatherConfig.LIGHTNING_FREQUENCY_MULTIPLIER.get();

        // A natural bolt survives with chance = multiplier, so none is canceled from 1.0 up.
        if (controlled && level.getRandom().nextDouble() >= multiplier) {
            // A canceled bolt never joins the level, so it neither strikes nor shakes anyone.
            event.setCanceled(true);
            return;
        }
        if (WeatherConfig.LIGHTNING_SHAKE_ENABLED.get()) shakeNearby(level, bolt);
        // This runs once per natural bolt that survives, so a multiplier of 2.0 adds one extra
        // strike to each.
        if (controlled && multiplier > 1.0) spawnExtra(level, multiplier - 1.0);
    }

    private static void shakeNearby(ServerLevel level, LightningBolt bolt) {
        double maxDistance = WeatherConfig.LIGHTNING_SHAKE_MAX_DISTANCE.get();
        for (ServerPlayer player : level.players()) {
            double distance = Math.sqrt(player.distanceToSqr(bolt));
            // Players beyond the max distance get no packet. Example: max intensity 0.6 and max
            // distance 100 give a player at 50 blocks an intensity of 0.3.
            if (distance > maxDistance) continue;
            // Full intensity at the strike, fading linearly to nothing at the max distance.
            double intensity = WeatherConfig.LIGHTNING_SHAKE_MAX_INTENSITY.get() * (1 - distance / maxDistance);
            PacketDistributor.sendToPlayer(player, new LightningShakePacket((float) intensity,
                    WeatherConfig.LIGHTNING_SHAKE_DURATION_SECONDS.get().floatValue(),
                    WeatherConfig.ALLOW_CLIENT_SHAKE_OVERRIDE.get()));
        }
    }

    /**
     * Adds the extra bolts around randomly picked players. With no player in the level, it adds
     * none.
     */
    private static void spawnExtra(ServerLevel level, double extra) {
        List<ServerPlayer> players = level.players();
        if (players.isEmpty()) return;
        RandomSource random = level.getRandom();
        // floor(extra) bolts for sure, and one more with the chance of the fraction left.
        int count  = (int) extra + (random.nextDouble() < extra - (int) extra ? 1 : 0);
        int radius = WeatherConfig.LIGHTNING_SPAWN_RADIUS.get();
        for (int i = 0; i < count; i++) {
            ServerPlayer near = players.get(random.nextInt(players.size()));
            // A uniform spot in the disc of the spawn radius around that player.
            double angle    = random.nextDouble() * 2 * Math.PI;
            // The square root spreads the spots evenly over the disc's area; without it they would
            // crowd the centre.
            double distance = radius * Math.sqrt(random.nextDouble());
            double x = near.getX() + Math.cos(angle) * distance;
            double z = near.getZ() + Math.sin(angle) * distance;

            LightningBolt bolt = EntityType.LIGHTNING_BOLT.create(level);
            // Floor, not a plain cast, so x of -0.5 gives column -1, not 0.
            bolt.moveTo(x, level.getHeight(Heightmap.Types.MOTION_BLOCKING, (int) Math.floor(x), (int) Math.floor(z)), z);
            // The join event for this bolt comes back into onEntityJoinLevel during
            // addFreshEntity. The finally clears the flag even if the add throws, so later natural
            // bolts are still scaled.
            spawningExtra = true;
            try {
                level.addFreshEntity(bolt);
            } finally {
                spawningExtra = false;
            }
        }
    }
}
