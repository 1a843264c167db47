package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.ItemDisplay;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

/**
 * Stand-in for the server's console: it starts the stand-in server with the plug-ins on the class
 * path, ticks it 20 times a second, and reads console lines as the one op player in "world".
 */
public class Console {
    private static final String HELP = "Lines: /<command> args | console /<command> args | click [inv] N | rclick [inv] N"
            + " | give ITEM N | entities | interact N | tp X Y Z | stop | anything else is chat";
    private final Server server;
    private final PrintStream out;

    public Console(File root, PrintStream out) throws Exception {
        this.out = out;
        this.server = new Server(root, out);
        server.loadPlugins();
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %5$s%6$s%n");
        PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);
        Console console = new Console(new File("."), out);
        out.println(HELP);

        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    lines.add(line);
                }
            } catch (Exception e) {
                out.println("Console input failed: " + e.getMessage());
            }
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();

        boolean running = true;
        while (running) {
            long next = System.currentTimeMillis() + 50;
            console.server.tick();
            // A line waits until the work started by the one before it has run.
            String line = console.server.getScheduler().hasPendingTasks() ? null : lines.poll();
            if (line != null) {
                try {
                    running = console.handle(line);
                } catch (RuntimeException e) {
                    out.println("Could not run '" + line + "': " + e);
                }
            }
            Thread.sleep(Math.max(0, next - System.currentTimeMillis()));
        }
    }

    public Server getServer() {
        return server;
    }

    /**
     * Runs one console line; false once it stopped the server.
     */
    public boolean handle(String line) {
        String[] words = line.trim().split("\\s+");
        Player player = server.getPlayer();
        World world = server.getWorld("world");
        switch (words[0]) {
            case "" -> {
            }
            case "stop" -> {
                server.disablePlugins();
                return false;
            }
            case "console" -> server.dispatchCommand(server.getConsoleSender(), line.trim().substring("console".length()).trim().replaceFirst("^/", ""));
            case "click", "rclick" -> {
                InventoryView view = player.getOpenInventory();
                if (view == null) {
                    out.println("No menu is open.");
                } else {
                    boolean own = words[1].equals("inv");
                    Inventory clicked = own ? player.getInventory() : view.getTopInventory();
                    int slot = Integer.parseInt(words[own ? 2 : 1]);
                    server.getPluginManager().callEvent(new InventoryClickEvent(view, player, clicked, slot, clicked.getItem(slot), words[0].equals("rclick")));
                }
            }
            case "give" -> player.getInventory().setItem(Integer.parseInt(words[2]), new ItemStack(Material.valueOf(words[1].toUpperCase())));
            case "entities" -> {
                List<Entity> entities = world.getEntities();
                for (int i = 0; i < entities.size(); i++) {
                    Entity entity = entities.get(i);
                    Location at = entity.getLocation();
                    String shown = entity instanceof ArmorStand stand ? stand.getCustomName() : ((ItemDisplay) entity).getItemStack().getType().name();
                    out.printf("%d %s %.3f %.3f %.3f %s%n", i, entity.getType(), at.getX(), at.getY(), at.getZ(), shown);
                }
            }
            case "interact" -> {
                PlayerInteractEntityEvent event = new PlayerInteractEntityEvent(world.getEntities().get(Integer.parseInt(words[1])));
                server.getPluginManager().callEvent(event);
                out.println(event.isCancelled() ? "cancelled" : "not cancelled");
            }
            case "tp" -> player.teleport(new Location(world, Double.parseDouble(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3])));
            default -> {
                if (line.startsWith("/")) {
                    server.dispatchCommand(player, line.substring(1));
                } else {
                    // Fired on the console thread here, whereas a server fires this event
                    // asynchronously, off its main thread.
                    AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, line.trim());
                    server.getPluginManager().callEvent(event);
                    if (!event.isCancelled()) {
                        out.println("<" + player.getName() + "> " + event.getMessage());
                    }
                }
            }
        }
        return true;
    }
}
