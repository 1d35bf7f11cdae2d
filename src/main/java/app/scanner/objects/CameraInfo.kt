package app.scanner.objects

// What the Dart side learns about a started camera.
data class CameraInfo(
    val textureId: Long,
    val width: Double,
    val height: Double,
    val naturalDeviceOrientation: String,
    val handlesCropAndRotation: Boolean,
    val sensorOrientation: Int,
    val currentTorchState: Int,
    val numberOfCameras: Int,
    val cameraDirection: Int,
)
