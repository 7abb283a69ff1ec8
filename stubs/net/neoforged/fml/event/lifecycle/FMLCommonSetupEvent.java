// Stand-in for NeoForge FML's FMLCommonSetupEvent: posted on the mod bus; the work it is given
// runs after every listener has had it.
package net.neoforged.fml.event.lifecycle;

import net.neoforged.bus.api.*;

import java.util.*;

public class FMLCommonSetupEvent extends Event {
    private final List<Runnable> work = new ArrayList<>();

    public void enqueueWork(Runnable work) {
        this.work.add(work);
    }

    /** Called by the host once the event has been posted. */
    public void runEnqueuedWork() {
        work.forEach(Runnable::run);
    }
}
