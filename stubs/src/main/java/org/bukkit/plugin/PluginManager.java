// Stand-in for the server API: hands each event to the handlers registered for it.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    private record Handler(Listener listener, Method method) {
    }

    private final List<Handler> handlers = new ArrayList<>();

    public void registerEvents(final Listener listener, final JavaPlugin plugin) {
        // The plugin argument is ignored, and only public methods are scanned, so a non-public
        // handler is never called here; Bukkit also finds declared non-public ones.
        for (final Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                handlers.add(new Handler(listener, method));
            }
        }
        handlers.sort(Comparator.comparing(handler -> handler.method().getAnnotation(EventHandler.class).priority()));
    }

    public void callEvent(final Event event) {
        for (final Handler handler : handlers) {
            if (handler.method().getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.method().invoke(handler.listener(), event);
                } catch (ReflectiveOperationException oops) {
                    oops.printStackTrace(System.err);
                }
            }
        }
    }
}
