package app.coroutine

/**
 * The key of the continuation interceptor.
 */
object InterceptorKey : ContextKey<ContinuationInterceptor>
