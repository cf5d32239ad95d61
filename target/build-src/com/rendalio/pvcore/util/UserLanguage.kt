package com.rendalio.pvcore.util

import java.util.Locale

sealed class UserLanguage {
  object Italian : UserLanguage()
  object Finnish : UserLanguage()
  object Czech : UserLanguage()
  object Other : UserLanguage()

  companion object {
    @JvmStatic
    fun getUserLanguage(): UserLanguage {
      val userLanguage = Locale.getDefault().language
      return when (userLanguage) {
        "it" -> Italian
        "fi" -> Finnish
        "cs" -> Czech
        else -> Other
      }
    }
  }
}
