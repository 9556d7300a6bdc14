package internal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Stand-in for OkHttp's Util.immutableList: an unmodifiable copy. */
public final class CollectionUtil {

    private CollectionUtil() {
    }

    public static <T> List<T> immutableList(List<T> list) {
        return Collections.unmodifiableList(new ArrayList<>(list));
    }
}
