// Stand-in host: plays the mod loader's part (NeoForge or Fabric, by the first argument) and a
// dedicated server's, then runs each line of standard input as the one player's command and
// prints the messages that the player gets.
package net.minecraft.server;

import com.google.gson.*;
import com.mojang.brigadier.*;
import com.mojang.brigadier.exceptions.*;
import dev.architectury.event.events.common.*;
import dev.architectury.platform.*;
import dev.emi.trinkets.api.*;
import net.fabricmc.api.*;
import net.minecraft.commands.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.network.chat.*;
import net.minecraft.resources.*;
import net.minecraft.server.level.*;
import net.minecraft.tags.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.item.*;
import net.minecraft.world.item.enchantment.*;
import net.minecraft.world.level.storage.loot.*;
import net.neoforged.bus.api.*;
import net.neoforged.fml.*;
import net.neoforged.fml.common.*;
import net.neoforged.fml.event.lifecycle.*;
import top.theillusivec4.curios.api.*;
import top.theillusivec4.curios.api.type.capability.*;

import java.io.*;
import java.lang.invoke.*;
import java.net.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;

public final class Main {
    public static final CommandDispatcher<CommandSourceStack> COMMANDS = new CommandDispatcher<>();
    public static final Map<ResourceKey<LootTable>, LootTable> LOOT_TABLES = new HashMap<>();
    public static MinecraftServer server;
    public static ServerLevel level;
    public static ServerPlayer player;

    private Main() {
    }

    public static void main(String[] args) throws Exception {
        start(args[0]);
        new BufferedReader(new InputStreamReader(System.in)).lines()
                .forEach(line -> run(line).forEach(message -> System.out.println(message.getString())));
    }

    /** Starts the mod as "neoforge" or "fabric", then the server; the tests call it once per JVM. */
    public static synchronized void start(String loader) throws Exception {
        if (server != null) {
            return;
        }
        Platform.startedByFabric(loader.equals("fabric"));
        if (loader.equals("neoforge")) {
            IEventBus modBus = BusBuilder.builder().build();
            // Only a public (IEventBus, ModContainer) constructor is looked up here; NeoForge also
            // accepts mod constructors taking other combinations of the parameters it can supply.
            modClass().getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, new ModContainer());
            modBus.post(new FMLCommonSetupEvent()).runEnqueuedWork();
        } else if (loader.equals("fabric")) {
            JsonObject metadata = JsonParser.parseString(read("fabric.mod.json")).getAsJsonObject();
            // Only the first main entrypoint is run; Fabric runs every one listed.
            String entrypoint = metadata.getAsJsonObject("entrypoints").getAsJsonArray("main").get(0).getAsString();
            ((ModInitializer) Class.forName(entrypoint).getConstructor().newInstance()).onInitialize();
        } else {
            throw new IllegalArgumentException("Start as neoforge or fabric, not " + loader);
        }
        server = new MinecraftServer(new RegistryAccess(loadEnchantments()));
        // Null stands where Architectury passes a CommandBuildContext, and commands are registered
        // once, for a dedicated server.
        CommandRegistrationEvent.EVENT.invoker().register(COMMANDS, null, Commands.CommandSelection.DEDICATED);
        // Minecraft's bootstrap fills the built-in registries at start; here EntityType is
        // initialized explicitly so its constants register before loadLootTables reads
        // ENTITY_TYPE.
        MethodHandles.lookup().ensureInitialized(EntityType.class);
        loadLootTables();
        level = new ServerLevel(server);
        player = new ServerPlayer(level);
    }

    /** The class annotated with the mod id that META-INF/neoforge.mods.toml names. */
    private static Class<?> modClass() throws Exception {
        Matcher modId = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(read("META-INF/neoforge.mods.toml"));
        modId.find();
        Path root = Path.of(Main.class.getResource("/META-INF/neoforge.mods.toml").toURI()).getParent().getParent();
        for (Path file : Files.walk(root).filter(f -> f.toString().endsWith(".class")).toList()) {
            String name = root.relativize(file).toString().replaceAll("\\.class$", "").replace(File.separatorChar, '.');
            Mod mod = Class.forName(name, false, Main.class.getClassLoader()).getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(modId.group(1))) {
                return Class.forName(name);
            }
        }
        throw new IllegalStateException("No @Mod class for " + modId.group(1));
    }

    /** A few vanilla enchantments, then those that data/minecraft/tags/enchantment files add. */
    private static Registry<Enchantment> loadEnchantments() throws Exception {
        Registry<Enchantment> registry = new Registry<>(Registries.ENCHANTMENT);
        // Only these five vanilla enchantments are registered, plus the ones tag files name;
        // Minecraft loads every enchantment from data packs.
        vanilla(registry, "sharpness", "Sharpness", 5, "smite");
        vanilla(registry, "smite", "Smite", 5, "sharpness");
        vanilla(registry, "unbreaking", "Unbreaking", 3);
        vanilla(registry, "protection", "Protection", 4);
        vanilla(registry, "binding_curse", "Curse of Binding", 1).bindTag(EnchantmentTags.CURSE);
        for (URL folder : Collections.list(Main.class.getClassLoader().getResources("data/minecraft/tags/enchantment"))) {
            for (Path file : Files.list(Path.of(folder.toURI())).toList()) {
                TagKey<Enchantment> tag = TagKey.create(Registries.ENCHANTMENT,
                        ResourceLocation.withDefaultNamespace(file.getFileName().toString().replace(".json", "")));
                for (JsonElement value : JsonParser.parseString(Files.readString(file)).getAsJsonObject().getAsJsonArray("values")) {
                    ResourceLocation id = ResourceLocation.parse(value.getAsString());
                    if (registry.getHolder(id).isEmpty()) {
                        JsonObject data = JsonParser.parseString(
                                read("data/" + id.getNamespace() + "/enchantment/" + id.getPath() + ".json")).getAsJsonObject();
                        JsonElement name = data.get("description");
                        Registry.register(registry, id, new Enchantment(name.isJsonObject()
                                ? Component.translatable(name.getAsJsonObject().get("translate").getAsString())
                                : Component.literal(name.getAsString()), data.get("max_level").getAsInt(), Set.of()));
                    }
                    registry.getHolder(id).get().bindTag(tag);
                }
            }
        }
        return registry;
    }

    private static Holder.Reference<Enchantment> vanilla(Registry<Enchantment> registry, String id, String name, int maxLevel,
                                                         String... excludes) {
        Set<ResourceLocation> exclusive = new HashSet<>();
        Arrays.stream(excludes).forEach(other -> exclusive.add(ResourceLocation.withDefaultNamespace(other)));
        Holder.Reference<Enchantment> holder = Registry.registerForHolder(registry, ResourceLocation.withDefaultNamespace(id),
                new Enchantment(Component.literal(name), maxLevel, exclusive));
        if (!id.endsWith("_curse")) {
            holder.bindTag(EnchantmentTags.IN_ENCHANTING_TABLE);
        }
        return holder;
    }

    /** Builds every built-in loot table, as a server start or /reload does, letting mods add pools. */
    public static void loadLootTables() {
        List<ResourceKey<LootTable>> keys = new ArrayList<>(BuiltInLootTables.all());
        BuiltInRegistries.ENTITY_TYPE.forEach(type -> keys.add(type.getDefaultLootTable()));
        for (ResourceKey<LootTable> key : keys) {
            // Each table starts with no pools, so it holds only the pools that modify listeners
            // add, never vanilla's own drops.
            LootTable.Builder table = LootTable.lootTable();
            LootEvent.MODIFY_LOOT_TABLE.invoker().modifyLootTable(key, table::withPool, true);
            LOOT_TABLES.put(key, table.build());
        }
    }

    /** One server tick: the queued tasks, then the player's inventory, and curio or trinket, ticks. */
    public static void tick() {
        server.runAllTasks();
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = player.getItemBySlot(slot);
            if (!stack.isEmpty()) {
                // The slot index passed is the enum ordinal, e.g. 5 for HEAD, not the index within
                // its inventory compartment that Minecraft passes.
                stack.getItem().inventoryTick(stack, level, player, slot.ordinal(), slot == EquipmentSlot.MAINHAND);
            }
        }
        if (Platform.isFabric()) {
            TrinketsApi.getTrinketComponent(player).ifPresent(TrinketComponent::tick);
        } else {
            CuriosApi.getCuriosInventory(player).ifPresent(ICuriosItemHandler::tick);
        }
    }

    /** Runs a command as the player: the messages it got, or the failed command's message. */
    public static List<Component> run(String command) {
        try {
            COMMANDS.execute(command.replaceFirst("^/", ""), new CommandSourceStack(player));
        } catch (CommandSyntaxException e) {
            return List.of(Component.literal(e.getMessage()));
        }
        List<Component> messages = List.copyOf(player.messages());
        player.messages().clear();
        return messages;
    }

    private static String read(String resource) throws IOException {
        try (InputStream in = Main.class.getResourceAsStream("/" + resource)) {
            return new String(in.readAllBytes());
        }
    }
}
