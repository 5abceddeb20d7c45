/*
 * Runs the scripted server host once per test and checks its captured output for fixed fragments.
 * Fragments that span several lines also pin the order of results, such as an event outcome
 * followed by the physics positions it cancelled.
 */
package com.lansanor.updatesuppressor;

import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

// Cada prueba da líneas (separadas por ;) al host de stubs/ y busca en lo que imprime.
class HostTest {

    /**
     * Each call builds a new server and world, so every test starts from an empty world.
     */
    static void has(String lines, String... parts) {
        PrintStream out = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(bytes, true, StandardCharsets.UTF_8));
        // Semicolons become newlines, so a script line can never contain one.
        System.setIn(new ByteArrayInputStream(lines.replace(';', '\n').getBytes(StandardCharsets.UTF_8)));
        try {
            // Returns only at end of input, after the plugin has been disabled, so its disable
            // message is captured too.
            org.bukkit.craftbukkit.Main.main(new String[0]);
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            // Restored even when the host throws.
            System.setOut(out);
        }
        for (String part : parts) assertTrue(bytes.toString(StandardCharsets.UTF_8).contains(part), part);
    }

    @Test
    void cargaComandosYTrapdoor() {
        // Physics runs over the neighbours in BlockFace order and the fragment ends right after
        // up, 0 65 0, so down, 0 63 0, must not be reported cancelled.
        has("/aspm;aspm ind all;aspm ind supression;/aspm ind nada;/aspm ind trapdoor;block 0 64 0;block 0 65 0;place 0 64 0 OAK_TRAPDOOR",
                "] ¡Plugin Anti Mojang Patch con comandos /aspm cargado!", "[Steve] §c[ASPM] Uso correcto",
                "[console] §f- §awitherstand", "[console] §cEste comando", "[Steve] §cGlitch no reconocido",
                "TRAPDOOR\nREDSTONE_WIRE\nBlockPlaceEvent not cancelled\nBlockPhysicsEvent cancelled at 0 65 0\n"
                + "[UpdateSuppressor] Plugin desactivado.");
    }

    @Test
    void railes() {
        // Positions follow the BlockFace offsets: 4 65 5 is above the rail at 4 64 5, and 2 64 6
        // is north (z minus one) of the stone at 2 64 7.
        has("place 0 64 5 RAIL;place 1 64 5 RAIL;place 2 64 5 RAIL;place 3 64 5 RAIL;place 2 64 7 STONE;place 4 64 5 RAIL;place 2 64 7 STONE;break 4 64 5;place 2 64 7 STONE",
                "not cancelled\nBlockPlaceEvent not cancelled\n[server]", "¡Activado por raíles!\nBlockPhysicsEvent cancelled at 4 65 5",
                "cancelled at 2 64 6\nBlockBreakEvent", "Desactivado.\nBlockPlaceEvent not cancelled\n[");
    }

    @Test
    void supression() {
        // 0 64 0 is the west neighbour of 1 64 0, and 0 65 0 is the down neighbour of 0 66 0.
        has("/aspm ind supression;place 1 64 0 STONE;place 0 66 0 STONE",
                "not cancelled\nBlockPhysicsEvent cancelled at 0 64 0\nBlockPlaceEvent not cancelled\nBlockPhysicsEvent cancelled at 0 65 0\n[");
    }

    @Test
    void cce() {
        // -1 >> 4 is -1 and 4 >> 4 is 0, hence chunk -1,0 in the message.
        has("/aspm ind cce;place -1 64 3 REDSTONE_WIRE;place -1 64 5 REDSTONE_WIRE;place -1 64 4 STONE",
                "not cancelled\n[world] §c[CCE] Update Suppression activada en la frontera del Chunk: -1,0\nBlockPhysicsEvent cancelled at -1 64 5\n[");
    }

    @Test
    void tileswap() {
        // inv 2 65 0 lists that block's container if it has one, else the player's inventory.
        has("/aspm ind tileswap;place 0 65 0 STONE;block 0 65 0;/aspm ind overstack;sneak;place 2 64 0 CHEST;put 2 64 0 0;break 2 64 0;place 2 65 0 STONE;inv 2 65 0",
                "not cancelled\nCHEST\n[", "[Tile Swap] Tile Entity copied.", "not cancelled\n0: ENCHANTED_BOOK x64\n[");
    }

    @Test
    void furnacexp() {
        // The short fragment is the tail of an EXPERIENCE_ORB line, so two 64-xp orbs at 0 64 0
        // are listed in a row.
        has("/aspm ind furnacexp;place 0 64 0 STONE;break 0 64 0;place 0 64 0 STONE;break 0 64 0;sneak;place 3 64 0 FURNACE;break 3 64 0;place 3 64 0 STONE;break 3 64 0;entities",
                "coordenadas corruptas!", "ORB 0 64 0 xp=64\nEXPERIENCE_ORB 0 64 0 xp=64", "ORB 3 64 0 xp=64");
    }

    @Test
    void voidtrade() {
        has("/aspm ind voidtrade;trade;entities;rightclick;entities",
                "uses=1\n", "¡Trades infinitos activos!\nPlayerInteractEntityEvent not cancelled\nVILLAGER 0 64 0 uses=0");
    }

    @Test
    void mobshadow() {
        // "Event cancelled" is the tail of a PlayerInteractEntityEvent cancelled line.
        has("/aspm ind mobshadow;rightclick;sneak;rightclick", "Click.\nPlayerInteractEntityEvent not cancelled\n"
                + "sneaking: true\nSteve opens inventory MULE\n[Steve] §b[Mob Shadowing]", "Event cancelled");
    }

    @Test
    void dragones() {
        // portal starts cancelled when the nearest entity is an ender dragon, so not cancelled
        // here means that start was cleared or no dragon is nearest.
        has("/aspm ind dragonfreeze;target;tp 20 64 20;/aspm ind dragontravel;target;portal",
                "congelará.\nEntityTargetEvent cancelled", "portal.\nEntityTargetEvent not cancelled\nEntityPortalEvent not cancelled");
    }

    @Test
    void chunksave() {
        // 40 >> 4 is 2, so the second force-load and unload act on chunk 2,2 instead of 0,0.
        has("/aspm ind chunksave;forceload;unload;tp 40 64 40;forceload;unload",
                "chunk unloaded\nChunkUnloadEvent not cancelled\nchunk stays loaded");
    }

    @Test
    void overstack() {
        // Slot 1 holds 128 books against a maximum of one, so move starts cancelled and must end
        // uncancelled.
        has("/aspm ind overstack;click 0 1;inv;move 1",
                "InventoryClickEvent cancelled\n1: ENCHANTED_BOOK x128\nInventoryMoveItemEvent not cancelled\nmoved");
    }

    @Test
    void witherstand() {
        has("/aspm ind witherstand;damage WITHER;damage FALL", "EntityDamageEvent cancelled\nEntityDamageEvent not cancelled");
    }
}
