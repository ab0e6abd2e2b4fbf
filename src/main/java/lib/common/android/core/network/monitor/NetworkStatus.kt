package lib.common.android.core.network.monitor

/** Whether the device has a connected network. */
enum class NetworkStatus {
    Connected,
    Disconnected
}
