/*
 * Supplies a fresh, empty ArrayList each time a pool needs one.
 */
package app.pool;

import java.util.ArrayList;
import java.util.List;

public class ListFactory<T> implements FactoryPools.Factory<List<T>> {
    @Override
    public List<T> create() {
        return new ArrayList<>();
    }
}
