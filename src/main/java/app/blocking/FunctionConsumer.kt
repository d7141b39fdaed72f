package app.blocking

import j6.b_2

/**
 * Adapts a Kotlin function to b_2, forwarding each accepted value unchanged.
 */
class FunctionConsumer(
    val type: Int,
    val function: Function1<Any?, Unit>
) : b_2<Any?> {

    override fun accept(t: Any?) {
        function.invoke(t)
    }
}
