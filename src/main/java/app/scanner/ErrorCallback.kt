package app.scanner

// Receives a scan error message.
typealias ErrorCallback = (String) -> Unit
