package app.blocking

import io.reactivex.functions.Consumer

/**
 * Adapts a Kotlin function to Consumer, forwarding each accepted value unchanged.
 */
class FunctionConsumer(
    val type: Int,
    val function: Function1<Any?, Unit>
) : Consumer<Any?> {

    override fun accept(t: Any?) {
        function.invoke(t)
    }
}
