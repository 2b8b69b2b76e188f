/*
 * Stand-in for the native library elvatix-lib that utils.JjyUtils loads. The real library checks
 * the APK's signature against one that is not known here, so this one always refuses.
 */
#include <jni.h>

JNIEXPORT jboolean JNICALL
Java_com_melmetor_elvatix_utils_JjyUtils_sigCheck(JNIEnv *env, jobject thiz, jobject context) {
    return JNI_FALSE;
}
