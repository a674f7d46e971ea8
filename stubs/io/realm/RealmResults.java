package io.realm;

import java.util.AbstractList;
import java.util.List;

/**
 * What a query of the Realm replacement found, as it was found.
 */
public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final List<E> found;

    RealmResults(List<E> found) {
        this.found = found;
    }

    @Override
    public E get(int location) {
        return found.get(location);
    }

    @Override
    public int size() {
        return found.size();
    }

    /**
     * Removes the object at that location from the Realm and from these results.
     */
    public void deleteFromRealm(int location) {
        Realm.objects.remove(found.remove(location));
    }
}
