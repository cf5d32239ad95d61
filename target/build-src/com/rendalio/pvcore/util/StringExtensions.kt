package com.rendalio.pvcore.util

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan

import com.rendalio.powerview.PowerViewApplication

fun String.containsOnlyEnglishLettersOrDigits(): Boolean {
  val englishLettersDigitsExpression = "[a-zA-Z\\s\\d']*"
  return this.matches(Regex(englishLettersDigitsExpression))
}

fun SpannableString.embedImage(drawableId: Int, specialCharacter: Char): SpannableString {
  val drawable = PowerViewApplication.appContext.getDrawable(drawableId)
  drawable?.let {
    val wrappedDrawable: Drawable = it
    wrappedDrawable.setBounds(0, 0, wrappedDrawable.intrinsicWidth, wrappedDrawable.intrinsicHeight)

    val charSequence = this
    var index = 0
    for (char in charSequence) {
      if (char == specialCharacter) {
        setSpan(object : ImageSpan(wrappedDrawable, DynamicDrawableSpan.ALIGN_BOTTOM) {
          override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int,
              bottom: Int, paint: Paint) {
            val b = this.drawable
            canvas.save()
            val transitionY = (bottom - b.bounds.bottom) - ((paint.fontMetricsInt.descent / 2) +
                (paint.fontMetricsInt.leading * 2))
            canvas.translate(x, transitionY.toFloat())
            b.draw(canvas)
            canvas.restore()
          }
        }, index, index + 1, 1)
      }
      index++
    }
  }
  return this
}
