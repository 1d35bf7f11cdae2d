package app.scanner

// Receives a task result.
typealias ResultCallback = (Any?) -> Unit
