/*
 * One page view for the log: the page name, where it was opened from, its parameters and outcome.
 * startTime is set by BaseStateHostFragment.logViewStart (elapsedRealtime).
 */
package pagelog

class LogViewConfig(val pageName: String) {
    var source: String = ""
    val params: HashMap<String, String> = HashMap()
    var tag: String = ""
    var isSuccess: Boolean = false
    var startTime: Long = 0L
}
