// The example: it does the host's part for the mod over the stand-ins in stubs/. It loads the mod
// as NeoForge does, runs a client with its own server in one process, as in single player, and
// turns typed lines into what players and the game do. Everything a player is told is printed
// with the player's name; the client's lines start with [client].
package example;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.GameProfileRepository;
import com.mojang.blaze3d.platform.InputConstants;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.ServerChatEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import org.lwjgl.glfw.GLFW;
import xaero.pac.common.server.api.OpenPACServerAPI;

/**
 * Drives the mod by hand from the console: each typed line becomes a player joining or leaving, a
 * command, a chat line, a menu click, a key or mouse event, or a number of game ticks. The
 * constructor sets the game paths and side, replaces the game bus, loads the mod, posts the
 * registration events on the mod bus, then creates the server and posts command registration and
 * server start. run hands the words to runWords and, for player lines, playerLine. Accounts are
 * made on first use by account and shared by join, op and claim. The first player to join is bound
 * to the client, and after stop every further line only prints the usage.
 */
public final class CreativeClaimExample {
    private static final String MODS_TOML = "META-INF/neoforge.mods.toml";
    /**
     * Owner id handed to the claims manager when a claim line names server instead of a player.
     */
    private static final UUID SERVER_CLAIM_OWNER = new UUID(0L, 0L);
    /**
     * Key names accepted by press and release, looked up upper-cased by key; the constructor marks
     * each of them released.
     */
    private static final Map<String, Integer> KEYS = Map.of(
            "H", InputConstants.KEY_H, "ESCAPE", GLFW.GLFW_KEY_ESCAPE,
            "F1", GLFW.GLFW_KEY_F1, "F3", GLFW.GLFW_KEY_F3, "F4", GLFW.GLFW_KEY_F4);
    /**
     * Printed at start and whenever a line cannot be run: an unknown first word, a missing word, a
     * bad number or an unknown key.
     */
    private static final String USAGE = """
            Lines: join NAME | leave NAME | op NAME | account NAME | claim OWNER|server X Z [PROFILE]
                   tp NAME X Y Z [DIMENSION] | tick [N] | NAME /COMMAND... | NAME say TEXT...
                   click NAME SLOT [right|shift] | press KEY | release KEY (KEY: H ESCAPE F1 F3 F4)
                   mouse X Y | look NAME | screen | stop""";

    private final Minecraft minecraft = new Minecraft();
    private final GameProfileRepository accountService = new GameProfileRepository();
    /**
     * Profiles by lower-cased name, so "Alex" and "alex" share one account; filled only through
     * account.
     */
    private final Map<String, GameProfile> accounts = new HashMap<>();
    private final MinecraftServer server;
    /**
     * Name of the player bound to the client, set by the first join and kept after that player
     * leaves, so only that name binds the client again.
     */
    private String clientPlayerName;
    /**
     * Set by stop; it ends the input loop and makes runWords refuse every later line.
     */
    private boolean stopped;

    public static void main(String[] args) throws Exception {
        // The game's log goes to this console with the rest, whatever level Maven's -q sets.
        System.setProperty("org.slf4j.simpleLogger.logFile", "System.out");
        System.setProperty("org.slf4j.simpleLogger.defaultLogLevel", "info");
        CreativeClaimExample example = new CreativeClaimExample(Path.of("run"), "world");
        System.out.println(USAGE);
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        // Reads until stop has run or input ends; at end of input stop is still run below, so the
        // stopping and logout events are posted either way.
        while (!example.stopped && (line = input.readLine()) != null) {
            // Echoing each line keeps the replies that follow next to the line that caused them.
            System.out.println("> " + line);
            example.run(line);
        }
        if (!example.stopped) example.run("stop");
    }

    /**
     * Loads the mod and starts the server with the game folder runFolder and the world folder
     * runFolder/saves/worldName.
     */
    public CreativeClaimExample(Path runFolder, String worldName) throws Exception {
        // The side must be set before loadMod, which registers only subscribers that list
        // FMLEnvironment.dist.
        FMLPaths.loadAbsolutePaths(runFolder);
        FMLEnvironment.dist = Dist.CLIENT;
        // A new game bus replaces the static one, so listeners registered on an earlier bus in the
        // same process no longer receive events.
        NeoForge.EVENT_BUS = BusBuilder.builder().build();
        KEYS.values().forEach(key -> InputConstants.setKeyDown(key, false));

        // The mod's constructor registers its listeners on this bus, so the three registration
        // events can only be posted after loadMod.
        IEventBus modBus = BusBuilder.builder().build();
        loadMod(modBus);
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new RegisterKeyMappingsEvent(minecraft.options));
        modBus.post(new RegisterGuiLayersEvent(minecraft.guiLayers));

        // Commands are registered before ServerStartedEvent, so a listener of the start event
        // finds the mod's commands in place.
        server = new MinecraftServer(runFolder.resolve("saves").resolve(worldName), accountService);
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommands().getDispatcher()));
        NeoForge.EVENT_BUS.post(new ServerStartedEvent(server));
    }

    public MinecraftServer server() {
        return server;
    }

    public Minecraft minecraft() {
        return minecraft;
    }

    /**
     * Null when no online player has that name; each caller checks for it.
     */
    public ServerPlayer player(String name) {
        return server.getPlayerList().getPlayerByName(name);
    }

    /**
     * As NeoForge does: the mod id comes from the mods file, the class annotated @Mod with that id
     * is constructed with the mod bus, and every class annotated @EventBusSubscriber for that id
     * and this side is registered on the game bus. The classes are found by scanning the folder
     * that holds the mods file.
     */
    private static void loadMod(IEventBus modBus) throws Exception {
        ClassLoader loader = CreativeClaimExample.class.getClassLoader();
        // The mods file must lie in a folder of the class path, since its URI is turned into a
        // Path and the folder around it is walked.
        URI modsToml = loader.getResource(MODS_TOML).toURI();
        // Takes the first modId entry: a line modId = "abc" yields abc.
        Matcher modIdLine = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(Files.readString(Path.of(modsToml)));
        if (!modIdLine.find()) throw new IllegalStateException("No modId in " + MODS_TOML);
        String modId = modIdLine.group(1);

        // Two levels up from META-INF/neoforge.mods.toml is the class-path root where the package
        // folders start.
        Path root = Path.of(modsToml).getParent().getParent();
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files.filter(path -> path.toString().endsWith(".class"))::iterator) {
                // A file de/branevan/creativeclaim/gui/CreativeClaimPlayerMenu.class becomes the
                // name de.branevan.creativeclaim.gui.CreativeClaimPlayerMenu; nested classes keep
                // their $.
                String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".").replaceAll("\\.class$", "");
                // Loaded without initializing, so static initializers run only for classes that
                // are used later.
                classes.add(Class.forName(name, false, loader));
            }
        }

        // Every @Mod class of this id is constructed before any subscriber is registered; it needs
        // a public constructor taking one IEventBus, or getConstructor throws.
        for (Class<?> type : classes) {
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(modId)) {
                type.getConstructor(IEventBus.class).newInstance(modBus);
            }
        }
        for (Class<?> type : classes) {
            EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
            // Only subscribers for this mod id that list the client side are registered on the
            // game bus.
            if (subscriber != null && subscriber.modid().equals(modId) && Arrays.asList(subscriber.value()).contains(FMLEnvironment.dist)) {
                NeoForge.EVENT_BUS.register(type);
            }
        }
    }

    /**
     * Runs one typed line. A line that cannot be read gets the usage.
     */
    public void run(String line) {
        // An empty or blank line splits into one empty word, which falls through to playerLine and
        // gets the usage.
        String[] words = line.trim().split("\\s+");
        try {
            if (!runWords(line.trim(), words)) System.out.println(USAGE);
        } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException exception) {
            System.out.println(USAGE);
        }
    }

    private boolean runWords(String line, String[] words) {
        if (stopped) return false;
        switch (words[0]) {
            case "join" -> join(words[1]);
            case "leave" -> leave(words[1]);
            // op creates the account if needed, so a name can be made operator before it ever
            // joins.
            case "op" -> server.addOperator(account(words[1]));
            case "account" -> account(words[1]);
            // Claims are always made in the overworld; the optional fifth word is passed as is, or
            // null when it is absent.
            case "claim" -> OpenPACServerAPI.get(server).getServerClaimsManager().claim(Level.OVERWORLD.location(),
                    Integer.parseInt(words[2]), Integer.parseInt(words[3]),
                    words[1].equals("server") ? SERVER_CLAIM_OWNER : account(words[1]).getId(), words.length > 4 ? words[4] : null);
            case "tp" -> teleport(words);
            // "tick" alone runs one tick and "tick 20" runs twenty; zero or a negative count runs
            // none.
            case "tick" -> tick(words.length > 1 ? Integer.parseInt(words[1]) : 1);
            case "press" -> minecraft.keyPress(key(words[1]));
            case "release" -> minecraft.keyRelease(key(words[1]));
            case "mouse" -> minecraft.mouseClick(Double.parseDouble(words[1]), Double.parseDouble(words[2]));
            case "look" -> look(words[1]);
            case "screen" -> minecraft.renderFrame();
            case "stop" -> stop();
            default -> {
                return playerLine(line, words);
            }
        }
        return true;
    }

    // NAME /COMMAND, NAME say TEXT and click NAME SLOT: lines of an online player.
    private boolean playerLine(String line, String[] words) {
        boolean click = words[0].equals("click");
        // For click the name is the second word, otherwise the first; a one-word line has no
        // player and so gets the usage.
        ServerPlayer player = words.length > 1 ? player(click ? words[1] : words[0]) : null;
        if (player == null) {
            return false;
        }
        if (click) {
            if (player.containerMenu == null) {
                System.out.println(words[1] + " has no menu open.");
                return true;
            }
            // "click Alex 19 right" right-clicks slot 19 with mouse button 1; "shift" sends a
            // quick move, any other or no fourth word a left pickup.
            String kind = words.length > 3 ? words[3] : "";
            player.handleContainerClick(player.containerMenu.containerId, Integer.parseInt(words[2]),
                    kind.equals("right") ? 1 : 0, kind.equals("shift") ? ClickType.QUICK_MOVE : ClickType.PICKUP);
        } else if (words[1].startsWith("/")) {
            // The command is everything after the name, slash included: "Alex /cc" runs /cc with
            // Alex's command source.
            server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), line.substring(words[0].length()).trim());
        } else if (words[1].equals("say")) {
            // Drops the name, then the three letters of say: "Alex say hi there" gives "hi there".
            String text = line.substring(words[0].length()).trim().substring(3).trim();
            // A listener may cancel the event to take the line as input; only an uncanceled line
            // is sent to every online player as chat.
            if (!NeoForge.EVENT_BUS.post(new ServerChatEvent(player, text)).isCanceled()) {
                server.getPlayerList().getPlayers().forEach(other -> other.sendSystemMessage(Component.literal("<" + words[0] + "> " + text)));
            }
        } else {
            return false;
        }
        return true;
    }

    private static int key(String name) {
        Integer key = KEYS.get(name.toUpperCase(Locale.ROOT));
        if (key == null) throw new IllegalArgumentException("Unknown key " + name);
        return key;
    }

    // The sign-in service knows each name once, under a fixed id made from the name.
    private GameProfile account(String name) {
        // The map key is lower-cased but the profile keeps the name as first typed, so later
        // spellings get that first profile.
        return accounts.computeIfAbsent(name.toLowerCase(Locale.ROOT), ignored -> {
            // A name-based UUID, so the same name gets the same id in every run and its saved data
            // stays attached.
            UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
            GameProfile profile = new GameProfile(id, name);
            accountService.registerAccount(profile);
            return profile;
        });
    }

    private void join(String name) {
        if (player(name) != null) {
            System.out.println(name + " is already online.");
            return;
        }
        GameProfile profile = account(name);
        ServerPlayer player = new ServerPlayer(server, server.overworld(), profile);
        // Placed at the centre of block 0, 0 at height 64 before entering the player list.
        player.teleportTo(0.5, 64.0, 0.5);
        server.getProfileCache().add(profile);
        server.getPlayerList().placeNewPlayer(player);
        // The claims mod loads the config of each player who logs in.
        OpenPACServerAPI.get(server).getPlayerConfigManager().load(profile.getId());
        // The first player who joins is the one at the client.
        if (clientPlayerName == null) clientPlayerName = profile.getName();
        // Only the client's player is bound to minecraft; other players exist on the server alone.
        if (clientPlayerName.equals(profile.getName())) minecraft.joinServer(player);
        // Posted last, so login listeners find the player listed, its claims config loaded and the
        // client bound.
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    private void leave(String name) {
        ServerPlayer player = player(name);
        if (player == null) {
            System.out.println(name + " is not online.");
            return;
        }
        // The menu is closed before the logout event, and the player is still listed while that
        // event runs.
        player.doCloseContainer();
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        server.getPlayerList().remove(player);
        // Only the player bound to the client has a client, so only that player's leaving takes
        // the client off the server.
        if (player.client != null) minecraft.leaveServer();
    }

    private void teleport(String[] words) {
        ServerPlayer player = player(words[1]);
        if (player == null) {
            System.out.println(words[1] + " is not online.");
            return;
        }
        // The optional sixth word is a dimension id; without it the player stays in or returns to
        // the overworld.
        ResourceLocation dimension = words.length > 5 ? ResourceLocation.parse(words[5]) : Level.OVERWORLD.location();
        player.teleportTo(server.getLevel(new ResourceKey<>(dimension)),
                Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
    }

    // Each game tick: the server tick of each player, then the client tick.
    private void tick(int count) {
        for (int tick = 0; tick < count; tick++) {
            for (ServerPlayer player : server.getPlayerList().getPlayers()) {
                // tickCount is raised before the event, so listeners counting ticks see the new
                // value.
                player.tickCount++;
                NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player));
            }
            // One client tick follows the server ticks of all players, as in one game tick.
            NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        }
    }

    private void look(String name) {
        ServerPlayer player = player(name);
        if (player == null) {
            System.out.println(name + " is not online.");
            return;
        }
        System.out.println("[look] " + name + ": " + player.gameMode.getGameModeForPlayer() + ", " + player.getAbilities()
                + ", tags " + player.getTags() + ", at " + player.getX() + " " + player.getY() + " " + player.getZ()
                + " in " + player.serverLevel().dimension().location() + ", chunk " + player.chunkPosition().x() + " " + player.chunkPosition().z());
        if (player.containerMenu == null) {
            System.out.println("[look] " + name + ": no menu open");
            return;
        }
        // Only filled slots are listed, with the slot index that click takes.
        player.containerMenu.slots.stream().filter(slot -> slot.hasItem())
                .forEach(slot -> System.out.println("[look] " + name + " menu slot " + slot.index + ": " + slot.getItem()));
    }

    // The server stops: the stopping event, then every player is logged out. The client goes on
    // ticking without a player, as on the title screen, for one more tick.
    private void stop() {
        NeoForge.EVENT_BUS.post(new ServerStoppingEvent(server));
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            leave(player.getGameProfile().getName());
        }
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        // Set last, so the leave calls above still run; the main loop then ends.
        stopped = true;
    }
}
