/*
 * Room type converters that map Date to and from epoch milliseconds and pass null through
 * unchanged.
 */
package account.datastore

import androidx.room.TypeConverter
import java.util.Date

class Converters {
    @TypeConverter
    fun dateToTimestamp(date: Date?): Long? = date?.time

    @TypeConverter
    fun timestampToDate(timestamp: Long?): Date? = timestamp?.let { Date(it) }
}
