/*
 * Stand-in for the native boot timer library (libboot_utils) used by
 * com.quarelor.bootutils.BootUtils. setBootTime records each call as a line "k1 k2 day h min"
 * (the five bytes as signed numbers) appended to the file named by the system property
 * boot_utils.log (stderr when unset) and returns 0, or -1 when the file cannot be written.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

JNIEXPORT jint JNICALL
Java_com_quarelor_bootutils_BootUtils_setBootTime(JNIEnv *env, jclass cls, jbyte k1, jbyte k2,
                                                   jbyte day, jbyte h, jbyte min) {
    jclass sys = (*env)->FindClass(env, "java/lang/System");
    jmethodID gp = (*env)->GetStaticMethodID(env, sys, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
    jstring js = (jstring) (*env)->CallStaticObjectMethod(env, sys, gp, (*env)->NewStringUTF(env, "boot_utils.log"));
    FILE *out = stderr;
    if (js != 0) {
        const char *path = (*env)->GetStringUTFChars(env, js, 0);
        out = fopen(path, "a");
        (*env)->ReleaseStringUTFChars(env, js, path);
        if (out == 0) return -1;
    }
    fprintf(out, "%d %d %d %d %d\n", k1, k2, day, h, min);
    if (out != stderr) fclose(out);
    else fflush(out);
    return 0;
}
