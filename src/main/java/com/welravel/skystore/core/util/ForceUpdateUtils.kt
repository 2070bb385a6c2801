package com.welravel.skystore.core.util

import com.welravel.skystore.models.platform.content.MobileUpdateModel

/**
 * Utility object for handling force update logic.
 */
object ForceUpdateUtils {
    
    /**
     * It compares two version strings and returns true if [currentValue] is smaller than [targetValue]
     * Example comparisons:
     * - "1.2.3" -> "2.0.0" returns true
     * - "1.2.3" -> "1.2.4" returns true
     * - "1.2.3" -> "1.2.3" returns false
     * - "2.0.0" -> "1.2.3" returns false
     *
     * @param currentValue The current version string
     * @param targetValue The target version string
     * @return Boolean indicating if current version is smaller than target version
     * @throws IllegalArgumentException if versions are not in valid format
     */
    private fun compareVersions(currentValue: String, targetValue: String): Boolean {
        val delimiter = lua.StringLookup.lookup(377)

        val currentVersionParts = currentValue.split(delimiter)
        val targetVersionParts = targetValue.split(delimiter)
        
        // Both versions must split into exactly three parts; isCurrentVersionSmallerThanTarget
        // passes normalizeVersion output here.
        if (currentVersionParts.size != 3 || targetVersionParts.size != 3) {
            throw IllegalArgumentException("Invalid version format")
        }

        // toInt throws NumberFormatException if a part is not numeric.
        val currentMajor = currentVersionParts[0].toInt()
        val currentMinor = currentVersionParts[1].toInt()
        val currentPatch = currentVersionParts[2].toInt()
        val targetMajor = targetVersionParts[0].toInt()
        val targetMinor = targetVersionParts[1].toInt()
        val targetPatch = targetVersionParts[2].toInt()

        // Major is compared first, then minor, then patch, and the first part that differs
        // decides. For example, 1.9.9 against 2.0.0 is decided at major and gives true.
        return when {
            currentMajor < targetMajor -> true
            currentMajor > targetMajor -> false
            currentMinor < targetMinor -> true
            currentMinor > targetMinor -> false
            else -> currentPatch < targetPatch
        }
    }

    /**
     * Checks the app version and OS version to determine if an update is required.
     * @param mobileUpdateModel The mobile update model containing update configuration
     * @param currentAppVersion The current app version of the user
     * @param currentOS The current OS version of the user
     * @param previousPopupTimeMillis The time in millis the update popup was last shown
     * @return A triple containing whether to show the update, the update display time in millis and whether the OS version is below the minimum
     */
    fun checkForAppUpdates(
        mobileUpdateModel: MobileUpdateModel?,
        currentAppVersion: String,
        currentOS: Int,
        previousPopupTimeMillis: Long
    ): Triple<Boolean, Long, Boolean> {
        // Every result that shows no popup returns previousPopupTimeMillis unchanged, so the
        // stored last-shown time stays as it was.
        return if (mobileUpdateModel == null) {
            Triple(false, previousPopupTimeMillis, false)
        } else if (!mobileUpdateModel.isEnableUpdatePopup()) {
            Triple(false, previousPopupTimeMillis, false)
        } else if (isCurrentVersionSmallerThanTarget(currentAppVersion, mobileUpdateModel.targetAppVersion)) {
            if (mobileUpdateModel.isForcedUpdate) {
                val osMinimumVersionFromUpdateModel = mobileUpdateModel.forceUpdateOSMinimumVersion
                val osMinimumVersion =
                    if (osMinimumVersionFromUpdateModel.isNullOrEmpty()) 0 else osMinimumVersionFromUpdateModel.toDouble().toInt()
                val needForHybrisOsVersionCheck = currentOS < osMinimumVersion
                // A forced update ignores the display frequency, always shows, and returns 0L as
                // the time.
                Triple(true, 0L, needForHybrisOsVersionCheck)
            } else {
                val (showUpdate, updateTime) = hasExceededFrequency(
                    previousPopupTimeMillis,
                    mobileUpdateModel.displayFrequencyInHours
                )
                if (showUpdate) {
                    Triple(true, updateTime, true)
                } else {
                    Triple(false, previousPopupTimeMillis, false)
                }
            }
        } else {
            Triple(false, previousPopupTimeMillis, false)
        }
    }

    /**
     * Checks if the required available frequency hours are already exceeded from the last shown update.
     * @param previousTimeMillis The last displayed update time in millis
     * @param frequencyHours The frequency in hours to check in the past from the last update.
     * @return A pair containing a boolean indicating whether the update can be shown, and the current time in millis
     */
    fun hasExceededFrequency(
        previousTimeMillis: Long,
        frequencyHours: Int?
    ): Pair<Boolean, Long> {
        val currentTime = System.currentTimeMillis()
        
        // A null or zero frequency lets the popup show on every check.
        return if (frequencyHours == null || frequencyHours == 0) {
            Pair(true, currentTime)
        } else {
            val timePast = currentTime - previousTimeMillis
            // 24 hours becomes 86,400,000 ms; converting to Long first keeps large hour counts
            // from overflowing Int.
            val frequencyMillis = frequencyHours.toLong() * 60 * 60 * 1000
            
            if (timePast >= frequencyMillis) {
                Pair(true, currentTime)
            } else {
                // Returning the old time keeps the window measured from the last real display, not
                // from this check.
                Pair(false, previousTimeMillis)
            }
        }
    }

    fun isCurrentVersionSmallerThanTarget(
        currentVersion: String,
        targetAppVersion: String?
    ): Boolean {
        // With no target version, no update is required.
        if (targetAppVersion == null) {
            return false
        }
        // Both sides are normalized so compareVersions always receives a major.minor.patch string.
        val normalizedCurrentVersion = normalizeVersion(currentVersion)
        val normalizedTargetVersion = normalizeVersion(targetAppVersion)
        return compareVersions(normalizedCurrentVersion, normalizedTargetVersion)
    }

    /**
     * It cleans any version string to a standard format with 3 parts (major.minor.patch)
     * For eg. 3.0.2 -> 3.0.2 , 3.0.2.1 -> 3.0.2 , 3.0.2rc2 -> 3.0.2 , 3.2 -> 3.2.0
     * Any invalid inputs or nulls or empty strings will be cleaned as 0.0.0
     * @param version The version string to be cleaned
     * @return The cleaned version string
     */
    fun normalizeVersion(version: String?): String {
        if (version == null) {
            return "0.0.0"
        }
        // Parts after the third are ignored. A missing or non-numeric major or minor becomes 0, so
        // "x.5" gives 0.5.0 and "" gives 0.0.0.
        val parts: List<String> = version.split(".")
        val major = parts.getOrNull(0)?.toIntOrNull() ?: 0
        val minor = parts.getOrNull(1)?.toIntOrNull() ?: 0
        var patchStr: String = parts.getOrNull(2) ?: ""
        var patch = 0
        if (patchStr != null) {
            // Only the leading digits of the patch are kept, so "2rc2" gives 2, and "rc2" leaves
            // an empty string that becomes 0.
            for (i in patchStr.indices) {
                if (!patchStr[i].isDigit()) {
                    patchStr = patchStr.substring(0, i)
                    break
                }
            }
            patch = patchStr?.toIntOrNull() ?: 0
        }
        return "$major.$minor.$patch"
    }
}
