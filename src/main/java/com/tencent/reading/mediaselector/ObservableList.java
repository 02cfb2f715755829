package com.tencent.reading.mediaselector;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Lists that tell registered callbacks how they change, so a pager over the media can refresh.
 */
public class ObservableList {

    public interface ObservableListBase<T> extends List<T> {

        void addOnListChangedCallback(ListChangedCallback callback);

        void removeOnListChangedCallback(ListChangedCallback callback);

        abstract class ListChangedCallback {

            /** The whole list may have changed. */
            public abstract void onChanged(ObservableListBase sender);

            public abstract void onItemRangeChanged(ObservableListBase sender, int positionStart, int itemCount);

            public abstract void onItemRangeInserted(ObservableListBase sender, int positionStart, int itemCount);

            public abstract void onItemRangeMoved(ObservableListBase sender, int fromPosition, int toPosition, int itemCount);

            public abstract void onItemRangeRemoved(ObservableListBase sender, int positionStart, int itemCount);
        }
    }

    public static class ObservableArrayList<T> extends ArrayList<T> implements ObservableListBase<T> {

        private final List<ListChangedCallback> callbacks = new CopyOnWriteArrayList<>();

        @Override
        public void addOnListChangedCallback(ListChangedCallback callback) {
            if (callback != null && !callbacks.contains(callback)) {
                callbacks.add(callback);
            }
        }

        @Override
        public void removeOnListChangedCallback(ListChangedCallback callback) {
            callbacks.remove(callback);
        }

        @Override
        public boolean add(T object) {
            super.add(object);
            notifyInserted(size() - 1, 1);
            return true;
        }

        @Override
        public void add(int index, T object) {
            super.add(index, object);
            notifyInserted(index, 1);
        }

        @Override
        public boolean addAll(Collection<? extends T> collection) {
            int start = size();
            boolean added = super.addAll(collection);
            if (added) {
                notifyInserted(start, size() - start);
            }
            return added;
        }

        @Override
        public boolean addAll(int index, Collection<? extends T> collection) {
            int before = size();
            boolean added = super.addAll(index, collection);
            if (added) {
                notifyInserted(index, size() - before);
            }
            return added;
        }

        @Override
        public void clear() {
            int count = size();
            super.clear();
            if (count != 0) {
                notifyRemoved(0, count);
            }
        }

        @Override
        public T remove(int index) {
            T removed = super.remove(index);
            notifyRemoved(index, 1);
            return removed;
        }

        @Override
        public boolean remove(Object object) {
            int index = indexOf(object);
            if (index >= 0) {
                remove(index);
                return true;
            }
            return false;
        }

        @Override
        public T set(int index, T object) {
            T old = super.set(index, object);
            for (ListChangedCallback callback : callbacks) {
                callback.onItemRangeChanged(this, index, 1);
            }
            return old;
        }

        @Override
        protected void removeRange(int fromIndex, int toIndex) {
            super.removeRange(fromIndex, toIndex);
            notifyRemoved(fromIndex, toIndex - fromIndex);
        }

        private void notifyInserted(int start, int count) {
            for (ListChangedCallback callback : callbacks) {
                callback.onItemRangeInserted(this, start, count);
            }
        }

        private void notifyRemoved(int start, int count) {
            for (ListChangedCallback callback : callbacks) {
                callback.onItemRangeRemoved(this, start, count);
            }
        }
    }
}
