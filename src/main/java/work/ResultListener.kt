package work

/** Says whether a result can be had now (SdkHelper answers it always can). */
interface ResultListener {
    fun isAvailable(): Boolean
}
