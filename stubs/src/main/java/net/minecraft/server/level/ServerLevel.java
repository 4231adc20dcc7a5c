package net.minecraft.server.level;

import java.util.List;
import java.util.Locale;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import standin.Host;

/**
 * Stand-in for the overworld: the facts the mod reads (day time, weather, one biome everywhere, the
 * world border, a flat surface), set by standin.Host's console lines. No simulation.
 */
public class ServerLevel {
    private static final int SURFACE_Y = 64;

    private final MinecraftServer server;
    private final WorldBorder worldBorder = new WorldBorder();
    private final RandomSource random = new RandomSource();
    private long dayTime;
    private boolean raining, thundering;
    private String biome = "minecraft:plains";

    public ServerLevel(MinecraftServer server) { this.server = server; }

    public List<ServerPlayer> players() { return server.getPlayerList().getPlayers(); }
    public RandomSource getRandom() { return random; }
    public WorldBorder getWorldBorder() { return worldBorder; }

    public long getDayTime() { return dayTime; }
    public void setDayTime(long dayTime) { this.dayTime = dayTime; }

    public boolean isRaining() { return raining; }
    public boolean isThundering() { return thundering; }

    /**
     * clearTime and weatherTime are ignored in this stub, unlike the game, which keeps them as the
     * weather durations.
     */
    public void setWeatherParameters(int clearTime, int weatherTime, boolean raining, boolean thundering) {
        this.raining    = raining;
        this.thundering = thundering;
        Host.print("[weather] " + (thundering ? "thunder" : raining ? "rain" : "clear"));
    }

    public Holder<Biome> getBiome(BlockPos pos) { return () -> biome; }
    public void setBiome(String biome) { this.biome = biome; }

    public int getHeight(Heightmap.Types type, int x, int z) { return SURFACE_Y; }

    /** Posts EntityJoinLevelEvent; a bolt that is not canceled strikes, and is printed. */
    public boolean addFreshEntity(Entity entity) {
        if (NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this)).isCanceled()) return false;
        if (entity instanceof LightningBolt) {
            Host.print(String.format(Locale.ROOT, "[lightning] strikes at %.1f %.1f %.1f", entity.getX(), entity.getY(), entity.getZ()));
        }
        return true;
    }
}
