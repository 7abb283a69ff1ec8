/*
 * Initializes the mod in a fixed order: the config is loaded first, then the component, item,
 * loot-function and creative-tab registries are registered. After that the tabs are filled and the
 * loot and command hooks are attached.
 */
package com.midadex.sigils;

import com.midadex.sigils.command.SigilsCommand;
import com.midadex.sigils.config.SigilsConfig;
import com.midadex.sigils.loot.SigilLootInjector;
import com.midadex.sigils.registry.ModComponents;
import com.midadex.sigils.registry.ModCreativeTabs;
import com.midadex.sigils.registry.ModItems;
import com.midadex.sigils.registry.ModLootFunctions;

public final class Sigils {
    public static final String MOD_ID = "sigils";

    private Sigils() {
    }

    public static void init() {
        // Loading the config first means a missing file is written out, or a broken one is logged,
        // before any registration starts.
        SigilsConfig.bootstrap();
        ModComponents.COMPONENTS.register();
        ModItems.ITEMS.register();
        ModLootFunctions.LOOT_FUNCTIONS.register();
        ModCreativeTabs.TABS.register();
        ModCreativeTabs.appendItems();
        SigilLootInjector.register();
        SigilsCommand.register();
    }
}
