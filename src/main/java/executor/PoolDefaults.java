package executor;

import lambdas.SharedLambda;

/** Holds the default value handed to {@link NamedThreadFactory}. */
public interface PoolDefaults {
    /**
     * Every NamedThreadFactory stores this same instance in its arrayPool field.
     */
    SharedLambda arrayPool = new SharedLambda(18);
}
