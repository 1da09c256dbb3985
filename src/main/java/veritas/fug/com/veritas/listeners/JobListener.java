/*
 * Callback that delivers a list of Job records to its implementer.
 */
package veritas.fug.com.veritas.listeners;

import java.util.List;

import veritas.fug.com.veritas.models.Job;

public interface JobListener {
    void jobListener(List<Job> jobList);
}
