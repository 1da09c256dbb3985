/*
 * Callback that hands a list of Location records to its implementer.
 */
package veritas.fug.com.veritas.listeners;

import java.util.List;

import veritas.fug.com.veritas.models.Location;

public interface BranchLocatorListener {
    void branchListener(List<Location> locationList);
}
