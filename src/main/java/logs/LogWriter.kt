package logs

/** Marks a log sink (SdkHelper as the queueing logger). */
interface LogWriter
