package components;

import java.util.HashMap;
import java.util.Map;

import collect.ListFactory;
import items.Item;
import model.ModelSource;
import model.ProviderConfig;

/** Tracks the media-period queue: the list, its first (playing) and last item, and each period's timeline. */
public class ComponentBuilder {
    public Object list;
    public Object first;
    public Object last;
    public Object component;
    public Object config;
    public final Map<Object, Object> timelines = new HashMap<>();

    /** The current period: first when it is in the queue, else the queue's head; null for an empty queue. */
    public static Object build(ModelSource source, ListFactory queue, Item first, ProviderConfig config) {
        if (queue.isEmpty()) {
            return null;
        }
        return first != null && queue.contains(first) ? first : queue.get(0);
    }

    /** Maps every queued period to the given timeline. */
    public void apply(Object models) {
        timelines.clear();
        if (list != null) {
            for (Object item : (ListFactory) list) {
                timelines.put(item, models);
            }
        }
    }
}
