package com.welravel.skystore.core.util

class CommonUtils {

    companion object {
        /**
         * Get Percentage value out from 2 integer numbers
         * @param currentValue current number eg: 25 out of 100
         * @param finalValue final number eg: 100 out 100
         * @return calculated percentage from 2nd and 3rd parameter eg: 25
         */
        @JvmStatic
        fun getPercentage(currentValue: Int, finalValue: Int) : Float {
            // A zero denominator gives 0 instead of Infinity or NaN; for example, 3 of 4 gives
            // 75.0.
            return if (finalValue != 0)((currentValue.toFloat()/finalValue)*100)  else 0f
        }
    }
}
