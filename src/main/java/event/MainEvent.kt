/*
 * Two signals with no payload: open the preferences screen, or show the interstitial.
 */
package event

/**
 * One-off events that the main screen's view model sends to MainActivity.
 */
sealed class MainEvent {
    object OpenPreferences : MainEvent()
    object ShowInterstitialAd : MainEvent()
}
