// Stand-in for Google Play services' job scheduler: what a running job is told about itself.
package com.firebase.jobdispatcher;

public interface JobParameters {
    /**
     * Only the tag; the real interface also gives the service, extras, trigger and constraints.
     */
    String getTag();
}
