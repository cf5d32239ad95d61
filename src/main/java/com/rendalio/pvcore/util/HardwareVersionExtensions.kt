package com.rendalio.pvcore.util

import com.rendalio.pvcore.data.api.models.Repeater
import com.rendalio.pvcore.data.hub.Hub

fun Hub?.hasBlinkCommandFeature(): Boolean {

    // Get the firmware as its dotted parts
    val hubVersion = this?.userData?.firmware?.mainProcessor.toString()

    if (hubVersion == "null") {
        return false

    }

    //Convert to a number that orders part by part
    val hubInt = versionNumber(hubVersion)

    // Minimum firmware version supporting the feature
    val conversionToPadRight = "2.0.912"
    val parsedConversionToPadRight = versionNumber(conversionToPadRight)

    return hubInt >= parsedConversionToPadRight
}

fun Repeater?.hasBlinkCommandFeature(): Boolean {
    // Get the firmware as its dotted parts
    val hubVersion = this?.firmware.toString()

    if (hubVersion == "null") {
        return false
    }

    //Convert to a number that orders part by part
    val hubInt = versionNumber(hubVersion)

    // Minimum firmware version supporting the feature
    val conversionToPadRight = "2.0.2749"
    val parsedConversionToPadRight = versionNumber(conversionToPadRight)

    return hubInt >= parsedConversionToPadRight
}

// Each dotted part gets five digits of its own, so versions order part by part (2.0.95 before 2.0.912)
private fun versionNumber(version: String): Long =
        version.split(".").fold(0L) { number, part -> number * 100_000 + part.toLong() }
