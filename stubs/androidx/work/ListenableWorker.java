// Stand-in for androidx.work's ListenableWorker (WorkManager is not on Maven Central): only its Result outcomes.
package androidx.work;

public abstract class ListenableWorker {
    /**
     * These results carry no output Data, unlike WorkManager's Success and Failure results.
     */
    public abstract static class Result {
        Result() {
        }

        public static Result success() {
            return new Success();
        }

        public static Result failure() {
            return new Failure();
        }

        public static Result retry() {
            return new Retry();
        }

        public static final class Success extends Result {
            @Override
            public String toString() {
                return "Success";
            }
        }

        public static final class Failure extends Result {
            @Override
            public String toString() {
                return "Failure";
            }
        }

        public static final class Retry extends Result {
            @Override
            public String toString() {
                return "Retry";
            }
        }
    }
}
