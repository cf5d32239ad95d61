/*
 * Lazily builds one instance of T from an argument, using double-checked locking so that
 * concurrent first calls create it only once. getInstance reuses the stored argument and throws
 * until initialize has run.
 */
package com.rendalio.pvcore

open class SingletonHolder<out T: Any, in A>(creator: (A) -> T) {
    private var creator: ((A) -> T)? = null

    @Volatile private var instance: T? = null

    @Volatile private var arg: A? = null

    init {
        this.creator = creator
    }

    fun initialize(arg: A): T {
        // Overwritten on every call, but once the instance exists a new argument has no effect on
        // it.
        this.arg = arg
        val checkInstance = instance
        if (checkInstance != null) {
            return checkInstance
        }

        return synchronized(this) {
            val checkInstanceAgain = instance
            if (checkInstanceAgain != null) {
                checkInstanceAgain
            } else {
                val created = creator!!(arg)
                instance = created
                // Cleared after use so that anything the creator captures can be collected. The
                // instance checks above keep it from being called again.
                creator = null
                created
            }
        }
    }

    fun getInstance(): T {
        val safeArg = arg
        if (safeArg != null) {
            return initialize(safeArg)
        } else {
            throw NullPointerException("Singleton has been disposed or was not initialized.")
        }
    }
}
