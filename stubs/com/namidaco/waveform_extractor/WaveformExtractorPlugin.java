// Stand-in for the waveform_extractor Flutter plugin class; only its name is used, as a log tag.
package com.namidaco.waveform_extractor;

public class WaveformExtractorPlugin {
}
