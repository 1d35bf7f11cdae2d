/* JNI wrapper of com.ralrolia.record.lc3.Lc3Decoder over Debian's liblc3. */
#include <jni.h>
#include <stdlib.h>
#include <lc3.h>

typedef struct {
    int channels;
    int dt_us;
    int sr_hz;
    lc3_decoder_t decoders[8];
    void *memory[8];
} lc3_handle;

static void free_handle(lc3_handle *h) {
    for (int c = 0; c < h->channels; c++) free(h->memory[c]);
    free(h);
}

JNIEXPORT jlong JNICALL Java_com_ralrolia_record_lc3_Lc3Decoder_nativeInit(
        JNIEnv *env, jobject self, jint sampleRate, jint channels, jint frameDurationUs) {
    if (channels < 1 || channels > 8) return 0;
    unsigned size = lc3_decoder_size(frameDurationUs, sampleRate);
    if (size == 0) return 0;
    lc3_handle *h = calloc(1, sizeof(lc3_handle));
    if (!h) return 0;
    h->dt_us = frameDurationUs;
    h->sr_hz = sampleRate;
    for (int c = 0; c < channels; c++) {
        h->channels = c + 1;
        h->memory[c] = malloc(size);
        h->decoders[c] = h->memory[c] ? lc3_setup_decoder(frameDurationUs, sampleRate, 0, h->memory[c]) : NULL;
        if (!h->decoders[c]) { free_handle(h); return 0; }
    }
    return (jlong)(intptr_t)h;
}

JNIEXPORT void JNICALL Java_com_ralrolia_record_lc3_Lc3Decoder_nativeRelease(
        JNIEnv *env, jobject self, jlong handle) {
    if (handle) free_handle((lc3_handle *)(intptr_t)handle);
}

JNIEXPORT jint JNICALL Java_com_ralrolia_record_lc3_Lc3Decoder_nativeFrameSamples(
        JNIEnv *env, jobject self, jint frameDurationUs, jint sampleRate) {
    return lc3_frame_samples(frameDurationUs, sampleRate);
}

JNIEXPORT jbyteArray JNICALL Java_com_ralrolia_record_lc3_Lc3Decoder_nativeDecode(
        JNIEnv *env, jobject self, jlong handle, jbyteArray lc3Data, jint pcmBytes) {
    lc3_handle *h = (lc3_handle *)(intptr_t)handle;
    if (!h || pcmBytes <= 0) return NULL;
    jbyte *pcm = calloc(1, pcmBytes);
    if (!pcm) return NULL;
    jbyte *in = NULL;
    int frameBytes = 0;
    if (lc3Data) {
        in = (*env)->GetByteArrayElements(env, lc3Data, NULL);
        frameBytes = (*env)->GetArrayLength(env, lc3Data) / h->channels;
    }
    int failed = 0;
    for (int c = 0; c < h->channels && !failed; c++) {
        /* a null input asks the decoder for packet loss concealment */
        const void *frame = in ? (const void *)(in + c * frameBytes) : NULL;
        failed = lc3_decode(h->decoders[c], frame, frameBytes, LC3_PCM_FORMAT_S16,
                            (int16_t *)pcm + c, h->channels) < 0;
    }
    if (in) (*env)->ReleaseByteArrayElements(env, lc3Data, in, JNI_ABORT);
    jbyteArray out = NULL;
    if (!failed) {
        out = (*env)->NewByteArray(env, pcmBytes);
        (*env)->SetByteArrayRegion(env, out, 0, pcmBytes, pcm);
    }
    free(pcm);
    return out;
}
