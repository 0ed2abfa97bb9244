/*
 * Holds a file path plus an emptiness flag; a new instance counts as empty until setEmpty(false)
 * is called, whatever its path.
 */
package com.solrafen.snappii.values;

public class SFileValue extends SValue {
    private String path;
    private boolean empty = true;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isEmpty() {
        return empty;
    }

    public void setEmpty(boolean empty) {
        this.empty = empty;
    }
}
