/*
 * Holds a set of disposables and disposes all of them once, with mode a fixed at construction
 * choosing the store in c. Flag b is read first without the lock as a fast path and read again
 * under the lock before any change, so add, remove and dispose can race safely. Anything added
 * after disposal is disposed at once and add returns false. Dispose detaches the store under the
 * lock and then disposes each item outside it. It collects every throwable and rethrows a single
 * one through s6.c_2.a, or wraps several in a CompositeException.
 */
package h6;

import io.reactivex.exceptions.CompositeException;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import s6.d_2;

// a selects the backing store: 0 keeps items in an s6.d_2 hash set, any other value in a linked list.
public final class a_2 implements b_2, k6.a_2 {
    /**
     * Becomes true once and is never reset; it is written only under the lock.
     */
    public volatile boolean b;
    /**
     * Holds an s6.d_2 in mode 0 or a List otherwise. It stays null until the first add and is
     * cleared again by dispose.
     */
    public Object c;
    public final int a;

    public a_2(int mode) {
        this.a = mode;
    }

    /**
     * Hash-set add for mode 0; the store is created lazily on the first add.
     */
    private boolean b(b_2 item) {
        if (!this.b) {
            synchronized (this) {
                if (!this.b) {
                    d_2 disposableList = (d_2) this.c;
                    if (disposableList == null) {
                        disposableList = new d_2();
                        this.c = disposableList;
                    }
                    disposableList.a(item);
                    return true;
                }
            }
        }
        // Reached only when the container is already disposed, so the late item does not outlive
        // it.
        item.dispose();
        return false;
    }

    /**
     * Removes the item from the hash set without disposing it. A null item throws, and false means
     * either the container is disposed or the item was not there.
     */
    private boolean d(b_2 item) {
        if (item == null) {
            throw new NullPointerException("disposables is null");
        }
        if (this.b) {
            return false;
        }
        synchronized (this) {
            if (!this.b) {
                d_2 disposableList = (d_2) this.c;
                if (disposableList == null) {
                    return false;
                }
                Object[] array = disposableList.d;
                int mask = disposableList.a;
                // Spread the hash, then probe linearly from its slot
                int hashCode = item.hashCode() * (-1640531527);
                // Mixing the high half into the low half before masking lets the upper hash bits
                // pick the slot; with a mask of 15 the index always lands in 0..15.
                int index = mask & (hashCode ^ (hashCode >>> 16));
                Object obj = array[index];
                if (obj != null) {
                    if (!obj.equals(item)) {
                        while (true) {
                            // Masking wraps the probe, so from slot 15 with mask 15 it moves on to
                            // slot 0.
                            index = (index + 1) & mask;
                            Object obj2 = array[index];
                            // An empty slot ends the probe, because linear probing would have
                            // placed the item before any gap.
                            if (obj2 == null) {
                                return false;
                            }
                            if (obj2.equals(item)) {
                                break;
                            }
                        }
                    }
                    disposableList.b(index, mask, array);
                    return true;
                }
                return false;
            }
            return false;
        }
    }

    private void e() {
        List list;
        if (this.b) {
            return;
        }
        d_2 disposableList;
        synchronized (this) {
            if (this.b) {
                return;
            }
            // Setting the flag and detaching the store in one locked step makes a concurrent add
            // see the disposed state and dispose its own item.
            this.b = true;
            disposableList = (d_2) this.c;
            list = null;
            this.c = null;
        }
        if (disposableList == null) {
            return;
        }
        // Walks the raw slot array, where empty slots are null and fail the instanceof test.
        for (Object obj : disposableList.d) {
            if (obj instanceof b_2) {
                try {
                    ((b_2) obj).dispose();
                } catch (Throwable ex) {
                    com.galsavik.jioads.jioreel.tracker.model.b_2.J0(ex);
                    if (list == null) {
                        list = new ArrayList();
                    }
                    list.add(ex);
                }
            }
        }
        // The thrown error is raised only after every item has had its dispose attempted.
        if (list != null) {
            if (list.size() == 1) {
                throw s6.c_2.a((Throwable) list.get(0));
            }
            throw new CompositeException(list);
        }
    }

    /**
     * Adds to the store that mode a selects; the list branch repeats the hash branch's locking and
     * late-dispose rules.
     */
    public final boolean a(b_2 disposable) {
        switch (this.a) {
            case 0:
                return b(disposable);
            default:
                if (!this.b) {
                    synchronized (this) {
                        if (!this.b) {
                            List list = (List) this.c;
                            if (list == null) {
                                list = new LinkedList();
                                this.c = list;
                            }
                            list.add(disposable);
                            return true;
                        }
                    }
                }
                disposable.dispose();
                return false;
        }
    }

    /**
     * Removes without disposing; in the list branch a null item throws even when the container is
     * already disposed.
     */
    public final boolean c(b_2 disposable) {
        switch (this.a) {
            case 0:
                return d(disposable);
            default:
                if (disposable == null) {
                    throw new NullPointerException("Disposable item is null");
                }
                if (this.b) {
                    return false;
                }
                synchronized (this) {
                    if (!this.b) {
                        List list = (List) this.c;
                        // LinkedList.remove uses equals and takes out only the first match, so an
                        // item added twice needs two removals.
                        if (list != null && list.remove(disposable)) {
                            return true;
                        }
                    }
                    return false;
                }
        }
    }

    @Override
    public final void dispose() {
        List list;
        switch (this.a) {
            case 0:
                e();
                return;
            default:
                if (this.b) {
                    return;
                }
                List items;
                synchronized (this) {
                    if (this.b) {
                        return;
                    }
                    this.b = true;
                    items = (List) this.c;
                    this.c = null;
                    list = null;
                }
                if (items == null) {
                    return;
                }
                // The disposing loop runs outside the lock, so an item's dispose can call back
                // into this container without deadlock.
                for (b_2 disposableItem : (List<b_2>) items) {
                    try {
                        disposableItem.dispose();
                    } catch (Throwable ex) {
                        com.galsavik.jioads.jioreel.tracker.model.b_2.J0(ex);
                        if (list == null) {
                            list = new ArrayList();
                        }
                        list.add(ex);
                    }
                }
                if (list != null) {
                    if (list.size() != 1) {
                        throw new CompositeException(list);
                    }
                    throw s6.c_2.a((Throwable) list.get(0));
                }
                return;
        }
    }
}
