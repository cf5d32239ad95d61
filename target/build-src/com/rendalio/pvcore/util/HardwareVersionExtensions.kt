package com.rendalio.pvcore.util

import com.rendalio.pvcore.data.api.models.Repeater
import com.rendalio.pvcore.data.hub.Hub

fun Hub?.hasBlinkCommandFeature(): Boolean {

    // Get the firmware without '.' (Dot)
    val hubVersion = this?.userData?.firmware?.mainProcessor.toString().replace(".", "")

    if (hubVersion == "null") {
        return false

    }

    //Convert to Integer
    val hubInt = Integer.parseInt(hubVersion.padEnd(5, '0'))

    // Minimum firmware version supporting the feature, without dots
    val conversionToPadRight = "20912"
    val parsedConversionToPadRight = Integer.parseInt(conversionToPadRight)

    return hubInt >= parsedConversionToPadRight
}

fun Repeater?.hasBlinkCommandFeature(): Boolean {
    // Get the firmware without '.' (Dot)
    val hubVersion = this?.firmware.toString().replace(".", "")

    if (hubVersion == "null") {
        return false
    }

    //Convert to Integer
    val hubInt = Integer.parseInt(hubVersion.padEnd(6, '0'))

    // Minimum firmware version supporting the feature, without dots
    val conversionToPadRight = "202749"
    val parsedConversionToPadRight = Integer.parseInt(conversionToPadRight)

    return hubInt >= parsedConversionToPadRight
}
