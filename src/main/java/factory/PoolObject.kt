package factory

/** An object a pool hands out; its verifier says whether it is back in the pool. */
interface PoolObject {
    fun getVerifier(): Verifier

    class Verifier {
        @JvmField
        var released = false
    }
}
