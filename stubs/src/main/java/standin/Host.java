package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import com.electronwill.nightconfig.core.Config;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import com.electronwill.nightconfig.toml.TomlParser;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.rp.rpessentials.api.RpEssentialsZones;

/**
 * Stand-in for the game itself. It loads the mod as FML does (mod id from neoforge.mods.toml, @Mod
 * and @EventBusSubscriber classes found by scanning the compiled classes), loads the registered
 * configs from {@code <run>/config}, runs a server with its world in {@code <run>/world} and this
 * machine's client, and reads console lines. What players receive is printed.
 */
public class Host {
    // ── Vanilla values a frame starts from ──────────────────────────────────
    private static final float FOG_RED = 0.62f, FOG_GREEN = 0.75f, FOG_BLUE = 1.0f;
    /**
     * The game derives fog colour and distances from sky, biome and render distance; here every
     * frame starts from these fixed values.
     */
    private static final float FOG_NEAR = 172.8f, FOG_FAR = 192.0f;

    private static Host current;

    private final StringBuilder output = new StringBuilder();
    private final CommandDispatcher<CommandSourceStack> commands = new CommandDispatcher<>();
    private MinecraftServer server;

    public static void main(String[] args) throws Exception {
        Host host = start(Path.of(args.length > 0 ? args[0] : "run"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            try {
                if (!host.run(line)) return;
            } catch (RuntimeException e) {
                print("[host] cannot run '" + line + "': " + e);
            }
        }
        host.run("quit");
    }

    /** Prints a line to the console; a test reads it back with {@link #output()}. */
    public static void print(String line) {
        System.out.println(line);
        if (current != null) current.output.append(line).append('\n');
    }

    /** What was printed since the last call. */
    public String output() {
        String text = output.toString();
        output.setLength(0);
        return text;
    }

    // ── Start ────────────────────────────────────────────────────────────────
    public static Host start(Path runDir) throws Exception {
        Host host = new Host();
        current = host;
        NeoForge.EVENT_BUS = BusBuilder.builder().build();
        IEventBus modBus = BusBuilder.builder().build();
        Minecraft.getInstance().player = null;
        RpEssentialsZones.clear();

        Path modsToml = Path.of(Host.class.getClassLoader().getResource("META-INF/neoforge.mods.toml").toURI());
        Path classesRoot = modsToml.getParent().getParent();
        String modId;
        try (Reader reader = Files.newBufferedReader(modsToml)) {
            List<Config> mods = new TomlParser().parse(reader).get("mods");
            // Only the first entry under mods is read, while FML loads each mod the file lists.
            modId = mods.get(0).get("modId");
        }

        List<Class<?>> classes = scan(classesRoot);
        ModContainer container = new ModContainer();
        for (Class<?> c : classes) {
            Mod mod = c.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(modId)) {
                // A constructor taking exactly (IEventBus, ModContainer) is required here, whereas
                // FML also accepts constructors with other combinations of such parameters.
                c.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
            }
        }
        for (Class<?> c : classes) {
            EventBusSubscriber subscriber = c.getAnnotation(EventBusSubscriber.class);
            // Every matching class goes on the game bus with no side check, whereas FML skips
            // classes not meant for the running side and can register on the mod bus.
            if (subscriber != null && subscriber.modid().equals(modId)) NeoForge.EVENT_BUS.register(c);
        }
        modBus.post(new RegisterPayloadHandlersEvent());
        container.getConfigs().forEach((fileName, spec) -> spec.load(runDir.resolve("config").resolve(fileName)));

        host.server = new MinecraftServer(runDir.resolve("world"));
        post(new RegisterCommandsEvent(host.commands));
        post(new ServerStartedEvent(host.server));
        print("[host] " + modId + " started, world " + runDir.resolve("world"));
        return host;
    }

    private static List<Class<?>> scan(Path root) throws Exception {
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                classes.add(Class.forName(name.substring(0, name.length() - ".class".length()), false,
                        Host.class.getClassLoader()));
            }
        }
        return classes;
    }

    private static void post(Event event) { NeoForge.EVENT_BUS.post(event); }

    // ── Console lines ────────────────────────────────────────────────────────
    /** Runs one console line; false once the host has quit. */
    public boolean run(String line) throws Exception {
        String[] w = line.trim().split("\\s+");
        switch (w[0]) {
            case "" -> { }
            case "join" -> join(w[1], w.length > 2 && w[2].equals("op"));
            case "leave" -> leave(player(w[1]));
            case "tick" -> {
                for (int i = 0; i < Integer.parseInt(w[1]); i++) {
                    // Server and client tick events alternate on this one thread, whereas the game
                    // runs them on separate threads at their own pace.
                    post(new ServerTickEvent.Post(server));
                    post(new ClientTickEvent.Post());
                }
            }
            case "sleep" -> {
                Thread.sleep((long) (Double.parseDouble(w[1]) * 1000));
                // A real client ticks about twenty times a second; here one client tick follows
                // however long the sleep lasted.
                post(new ClientTickEvent.Post());
            }
            case "frame" -> frame();
            case "move" -> moveToSurface(player(w[1]), Double.parseDouble(w[2]), Double.parseDouble(w[3]));
            case "time" -> level().setDayTime(Long.parseLong(w[1]));
            case "biome" -> level().setBiome(w[1]);
            case "border" -> level().getWorldBorder().setSize(Double.parseDouble(w[1]));
            case "weather" -> {
                // In the game, weather changes by itself inside a server tick; one tick follows.
                level().setWeatherParameters(0, 6000, !w[1].equals("clear"), w[1].equals("thunder"));
                run("tick 1");
            }
            case "lightning" -> {
                LightningBolt bolt = EntityType.LIGHTNING_BOLT.create(level());
                moveToSurface(bolt, Double.parseDouble(w[1]), Double.parseDouble(w[2]));
                level().addFreshEntity(bolt);
            }
            case "rpzone" -> RpEssentialsZones.addZone(w[1], Double.parseDouble(w[2]), Double.parseDouble(w[3]),
                    Double.parseDouble(w[4]));
            case "quit" -> {
                stop();
                return false;
            }
            default -> {
                if (w[0].startsWith("/")) command(line.trim().substring(1));
                else print("[host] unknown line: " + line);
            }
        }
        return true;
    }

    /** Runs a command as the client's player; errors go to its chat, as the game shows them. */
    private void command(String input) {
        if (Minecraft.getInstance().player == null) throw new IllegalStateException("no client player");
        ServerPlayer player = player(Minecraft.getInstance().player.getScoreboardName());
        try {
            commands.execute(input, new CommandSourceStack(player, server));
        } catch (CommandSyntaxException e) {
            player.sendSystemMessage(Component.literal(e.getMessage()));
        }
    }

    private void join(String name, boolean op) {
        ServerPlayer player = new ServerPlayer(level(), name, op ? 4 : 0);
        // Each joining player lands on the surface at x 0, z 0 rather than at the world spawn.
        moveToSurface(player, 0, 0);
        server.getPlayerList().getPlayers().add(player);
        // The first to join plays on this machine's client.
        if (Minecraft.getInstance().player == null) Minecraft.getInstance().player = new LocalPlayer(name, op ? 4 : 0);
        print("[host] " + name + " joined" + (op ? " as op" : ""));
        post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    private void leave(ServerPlayer player) {
        if (isClient(player)) clientLogout();
        post(new PlayerEvent.PlayerLoggedOutEvent(player));
        server.getPlayerList().getPlayers().remove(player);
        print("[host] " + player.getScoreboardName() + " left");
    }

    private void clientLogout() {
        post(new ClientPlayerNetworkEvent.LoggingOut());
        Minecraft.getInstance().player = null;
        RpEssentialsZones.clear();
    }

    private boolean isClient(ServerPlayer player) {
        LocalPlayer client = Minecraft.getInstance().player;
        return client != null && client.getScoreboardName().equals(player.getScoreboardName());
    }

    private ServerLevel level() { return server.overworld(); }

    private void moveToSurface(Entity entity, double x, double z) {
        entity.moveTo(x, level().getHeight(Heightmap.Types.MOTION_BLOCKING, (int) x, (int) z), z);
    }

    private ServerPlayer player(String name) {
        return server.getPlayerList().getPlayers().stream()
                .filter(p -> p.getScoreboardName().equals(name)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("no player " + name));
    }

    private void frame() {
        ViewportEvent.ComputeFogColor color = new ViewportEvent.ComputeFogColor(FOG_RED, FOG_GREEN, FOG_BLUE);
        ViewportEvent.RenderFog fog = new ViewportEvent.RenderFog(FOG_NEAR, FOG_FAR);
        ViewportEvent.ComputeCameraAngles camera = new ViewportEvent.ComputeCameraAngles(0f, 0f, 0f);
        GuiGraphics gui = new GuiGraphics();
        post(color);
        post(fog);
        post(camera);
        post(new RenderGuiEvent.Post(gui));
        print(String.format(Locale.ROOT, "[frame] fog colour %.3f %.3f %.3f, fog %.1f..%.1f%s",
                color.getRed(), color.getGreen(), color.getBlue(),
                fog.getNearPlaneDistance(), fog.getFarPlaneDistance(), fog.isCanceled() ? " (mod)" : " (vanilla)"));
        print(String.format(Locale.ROOT, "[frame] camera pitch %.2f yaw %.2f roll %.2f",
                camera.getPitch(), camera.getYaw(), camera.getRoll()));
        for (String text : gui.getDrawn()) print("[hud] " + text);
    }

    private void stop() {
        if (Minecraft.getInstance().player != null) clientLogout();
        post(new ServerStoppingEvent(server));
        post(new ServerStoppedEvent(server));
        // Waits for writes the mod left running, such as the calendar's async save.
        ForkJoinPool.commonPool().awaitQuiescence(10, TimeUnit.SECONDS);
        print("[host] stopped");
    }
}
