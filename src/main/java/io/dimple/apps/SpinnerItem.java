package io.dimple.apps;

/**
 * Plain holder of a spinner entry's label, id and tag, shown by SpinnerItemAdapter.
 */
class SpinnerItem {
    public String label;
    public int id;
    Object tag;
    final ToggleFragment owner;

    SpinnerItem(ToggleFragment owner) {
        this.owner = owner;
    }
}
