// Stand-in for com.cssky.splash.data.SplashAdData (the cssky splash SDK, which no registry here
// serves): the front-ads page settings that the app hands to SplashFragment.newInstance. Kotlin,
// as the callers build it with named arguments.
package com.cssky.splash.data

class SplashAdData(
    /** How many reward ads the user watches before the page completes. */
    val numberOfAds: Int,
    /** Image ad policy (JSON); this stand-in shows no image ads. */
    val imageAdPolicy: String?,
    /** Reward-video countdown policy (JSON); this stand-in shows no countdown. */
    val videoAdPolicy: String?,
    /** Image ad refresh counts (JSON); this stand-in shows no image ads. */
    val imageAdType: String?,
    val title: String?,
    /** Whether the skip wording in the top corner is shown; this stand-in shows none. */
    val tipsOfRightAdout: Boolean,
    /** Milliseconds before the watch button takes a tap, on entering and after each ad. */
    val videoAdImageShowTime: Int,
    /** The promotion image at the bottom; tapping it is reported as jumpUrl. */
    val imageUrl: String?,
    /** The ad badge image. */
    val adLogo: String?,
    /** The hint text. */
    val tipsOfIntervention: String?
)
