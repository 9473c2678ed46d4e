package executor;

import lambdas.SharedLambda;

/**
 * Decides what happens to a throwable that a task run by {@link NamedThreadFactory}'s threads did
 * not catch. Also holds the default value handed to that factory.
 */
public interface PoolDefaults {
    /**
     * Every NamedThreadFactory stores this same instance in its arrayPool field.
     */
    SharedLambda arrayPool = new SharedLambda(18);

    void handle(Throwable throwable);
}
