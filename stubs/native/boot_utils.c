/*
 * Stand-in for the native boot timer library (libboot_utils) used by
 * com.quarelor.bootutils.BootUtils. setBootTime records each call as a line "k1 k2 day h min"
 * (the five bytes as signed numbers) appended to the file named by the system property
 * boot_utils.log (stderr when unset) and returns 0, or -1 when the file cannot be written.
 */
#include "feed.h"

JNIEXPORT jint JNICALL
Java_com_quarelor_bootutils_BootUtils_setBootTime(JNIEnv *env, jclass cls, jbyte k1, jbyte k2,
                                                   jbyte day, jbyte h, jbyte min) {
    char *path = feed_property(env, "boot_utils.log");
    FILE *out = path ? fopen(path, "a") : stderr;
    free(path);
    if (out == 0) return -1;
    fprintf(out, "%d %d %d %d %d\n", k1, k2, day, h, min);
    if (out != stderr) fclose(out);
    else fflush(out);
    return 0;
}
