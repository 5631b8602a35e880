package app.basic.util

import java.math.RoundingMode
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The number with the given count of decimals, rounded half up: 2.53f gives "2.5" for 1. */
fun Number.toDecimalString(digits: Int): String =
    toString().toBigDecimal().setScale(digits, RoundingMode.HALF_UP).toPlainString()

/** Word count as shown: "9800字", from ten thousand on in 万 with one decimal ("2.5万字"). */
fun formatWordCount(count: Number): String {
    // Decimals are dropped: 9800.7 becomes 9800.
    val words = count.toLong()
    // Example: 25300 gives 2.53f, then toDecimalString(1) gives "2.5", so "2.5万字".
    return if (words >= 10000) (words / 10000f).toDecimalString(1) + "万字" else "${words}字"
}

/** Serial state of a novel: 1 is finished, anything else is still being written. */
fun Int.status(): String = if (this == 1) "完结" else "连载"

/** A time given in milliseconds, in the pattern. */
fun formatTime(millis: Long, pattern: String = "yyyy-MM-dd HH:mm"): String =
    SimpleDateFormat(pattern, Locale.CHINA).format(Date(millis))

/** The current time in seconds, as the server's times are given. */
fun nowSeconds(): Long = System.currentTimeMillis() / 1000
