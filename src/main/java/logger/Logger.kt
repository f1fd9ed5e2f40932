/*
 * Short-named log calls used by the tv pages; they forward to logging.Logger.
 */
package logger

object Logger {
    @JvmStatic
    fun i(tag: String, msg: String) = logging.Logger.info(tag, msg)
}
