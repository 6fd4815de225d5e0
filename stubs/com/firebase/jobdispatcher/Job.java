// Stand-in for Google Play services' job scheduler: a job to schedule, made by its builder.
package com.firebase.jobdispatcher;

public final class Job implements JobParameters {
    public final Class<? extends JobService> service;
    public final String tag;
    public final int[] constraints;
    public final int lifetime;
    public final boolean recurring;
    public final Trigger trigger;
    public final boolean replaceCurrent;

    private Job(Builder builder) {
        service = builder.service;
        tag = builder.tag;
        constraints = builder.constraints;
        lifetime = builder.lifetime;
        recurring = builder.recurring;
        trigger = builder.trigger;
        replaceCurrent = builder.replaceCurrent;
    }

    @Override
    public String getTag() {
        return tag;
    }

    public static final class Builder {
        private Class<? extends JobService> service;
        private String tag;
        private int[] constraints = new int[0];
        private int lifetime;
        private boolean recurring;
        /**
         * Null until set, unlike the real builder, which starts with an immediate trigger.
         */
        private Trigger trigger;
        private boolean replaceCurrent;

        Builder() {
        }

        /** The service that runs the job. */
        public Builder a(Class<? extends JobService> service) {
            this.service = service;
            return this;
        }

        public Builder a(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder a(int[] constraints) {
            this.constraints = constraints;
            return this;
        }

        public Builder a(int lifetime) {
            this.lifetime = lifetime;
            return this;
        }

        public Builder b(boolean recurring) {
            this.recurring = recurring;
            return this;
        }

        public Builder a(Trigger trigger) {
            this.trigger = trigger;
            return this;
        }

        public Builder a(boolean replaceCurrent) {
            this.replaceCurrent = replaceCurrent;
            return this;
        }

        /** Builds the job; a service and a tag are needed. */
        public Job j() {
            // Only a service and tag are checked; the real builder runs its validator, which also
            // rejects bad triggers and constraints.
            if (service == null || tag == null) {
                throw new IllegalStateException("a job needs a service and a tag");
            }
            return new Job(this);
        }
    }
}
