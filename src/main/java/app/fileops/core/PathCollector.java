/*
 * Item listener that passes each collected FileInfo through PathFormatter.format with its owner,
 * and adds each non-null result to the list given at construction.
 */
package app.fileops.core;

import java.util.ArrayList;

public class PathCollector implements ItemListener {

    public final PathFormatter owner;
    public final ArrayList results;

    public PathCollector(PathFormatter owner, ArrayList results) {
        this.owner = owner;
        this.results = results;
    }

    @Override
    public void collect(FileInfo item) {
        FileInfo2 info = PathFormatter.format(owner, item);
        if (info != null) {
            results.add(info);
        }
    }
}
