package com.dc.angry.utils.common

import com.dc.angry.base.task.IAwait
import com.dc.angry.base.task.ITask
import com.dc.angry.base.task.api.IDisposable
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * Bridges tasks and callbacks into coroutines.
 */
object MapUtils {

    /**
     * Suspends until the task succeeds (its value) or fails (throws its error).
     */
    suspend fun <T> forTask(task: ITask<T>): T = suspendCoroutine { cont ->
        task.await(object : IAwait<T> {
            override fun onSubscribe(disposable: IDisposable?) = Unit
            override fun onSuccess(t: T) = cont.resume(t)
            override fun onError(e: Throwable) = cont.resumeWithException(e)
        })
    }

    @JvmName("forThisTask")
    suspend fun <T> ITask<T>.forTask(): T = forTask(this)

    /**
     * Suspends until block resumes the continuation; an exception thrown by block is thrown here.
     */
    suspend fun <T> suspendWithTryCatch(block: (Continuation<T>) -> Unit): T = suspendCoroutine { cont ->
        try {
            block(cont)
        } catch (e: Throwable) {
            cont.resumeWithException(e)
        }
    }
}
