package app.coroutine

/**
 * The context element that intercepts continuations; it is kept outermost in a combined context.
 */
interface ContinuationInterceptor : ContextElement
