package com.rendalio.pvcore.data.api.cache

import android.database.Cursor

import com.rendalio.pvcore.data.api.mock.sql.SecondaryHubDataSource
import com.rendalio.pvcore.data.api.models.SecondaryHub

import io.reactivex.functions.Function

/**
 * Converts from a cursor to a SecondaryHub
 *
 * @property   apply Function to convert the cursor to a SecondaryHub.
 */
object HDCacheLiveQuerySecondaryHubsClosure : Function<Cursor, SecondaryHub> {

    override fun apply(it: Cursor): SecondaryHub =
        SecondaryHubDataSource.cursorToSecondaryHub(it)
}
